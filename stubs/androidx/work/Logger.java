// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// WorkManager's logger.
package androidx.work;

public class Logger {
	public static Logger c() { return new Logger(); }
	public static Logger get() { return c(); }
	/**
	 * Never truncates the tag, unlike WorkManager, which caps it.
	 */
	public static String tagWithPrefix(String tag) { return "WM-" + tag; }
	public void a(String tag, String message) { android.util.Log.d(tag, message); }
	public void b(String tag, String message) { android.util.Log.e(tag, message); }
	public void b(String tag, String message, Throwable error) { android.util.Log.e(tag, message, error); }
	public void d(String tag, String message, Throwable error) { android.util.Log.i(tag, message, error); }
}
