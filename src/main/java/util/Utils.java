/*
 * Null check plus lookup of error codes and messages.
 */
package util;

public final class Utils {
	public static Object checkNotNull(Object value) {
		if (value == null) {
			throw new NullPointerException();
		}
		return value;
	}

	/**
	 * Only 3 gets its own code and message; any other int, negatives included, falls to the
	 * unknown pair.
	 */
	public static String errorCode(int code) {
		return code == 3 ? "LOCATION_SERVICES_DISABLED" : "UNKNOWN";
	}

	public static String errorMessage(int code) {
		return code == 3 ? "Location services are disabled or the settings check failed." : "An unknown error occurred.";
	}
}
