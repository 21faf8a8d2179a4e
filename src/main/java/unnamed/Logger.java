/*
 * Formats messages, with an optional throwable's stack trace, and writes them to the Android log
 * under ImageLoader's tag.
 */
package unnamed;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Provides logging for UIL
 *
 */
public final class Logger {

	public static void println(int priority, Throwable th, String message, Object... args) {
		// Formatting runs only when arguments are given, so a message containing a literal % and
		// no arguments is logged as is.
		if (args.length > 0) {
			message = String.format(message, args);
		}

		if (th != null) {
			// When no message is given, the throwable's own message is used. The stack trace is
			// then appended on a new line.
			if (message == null) {
				message = th.getMessage();
			}
			message = String.format("%1$s\n%2$s", message, Log.getStackTraceString(th));
		}
		Log.println(priority, ImageLoader.TAG, message);
	}

	public static void logError(String message, Object... args) {
		println(Log.ERROR, null, message, args);
	}

	/**
	 * Print stack trace of error that occurred
	 * 
	 */
	public static void logException(Throwable th) {
		println(Log.ERROR, th, null);
	}

}
