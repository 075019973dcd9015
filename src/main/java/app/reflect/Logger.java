package app.reflect;

import android.util.Log;

/** The game's log: messages go to the Android log under TAG. */
public class Logger {
	public static String domain = "game";
	public static String TAG = "GameLog";

	public static void log(String message) {
		Log.d(TAG, domain + ": " + message);
	}

	public static void info(String message) {
		Log.i(TAG, domain + ": " + message);
	}

	public static void logError(String tag, String message, Throwable error) {
		Log.e(TAG, domain + ": " + tag + ": " + message, error);
	}

	// The value, which must not be null
	public static <T> T checkNotNull(T value, String message) {
		if (value == null) throw new NullPointerException(message);
		return value;
	}

	// Throws with the message unless the condition holds
	public static void check(String message, boolean condition) {
		if (!condition) throw new IllegalStateException(message);
	}
}
