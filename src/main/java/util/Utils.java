package util;

public final class Utils {
	public static Object checkNotNull(Object value) {
		if (value == null) {
			throw new NullPointerException();
		}
		return value;
	}

	public static String errorCode(int code) {
		switch (code) {
			case 2: return "POSITION_UNAVAILABLE";
			case 3: return "LOCATION_SERVICES_DISABLED";
			default: return "UNKNOWN";
		}
	}

	public static String errorMessage(int code) {
		switch (code) {
			case 2: return "The position could not be read.";
			case 3: return "Location services are disabled or the settings check failed.";
			default: return "An unknown error occurred.";
		}
	}
}
