/*
 * Formats the message with String.format and logs it under tag at debug level.
 */
package logging;

import android.util.Log;

public final class Logger {
	public static void debug(int level, String tag, String format, Object[] args) {
		Log.d(tag, String.format(format, args));
	}
}
