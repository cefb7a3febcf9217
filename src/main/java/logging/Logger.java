package logging;

import android.util.Log;

public final class Logger {
	/** Levels below this are not logged. */
	public static final int THRESHOLD = 1;

	public static void debug(int level, String tag, String format, Object[] args) {
		if (level >= THRESHOLD) {
			Log.d(tag, String.format(format, args));
		}
	}
}
