// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// WorkManager's logger.
package androidx.work;

public class o_2 {
	/**
	 * A new logger each call, logging every level.
	 */
	public static o_2 c() { return new o_2(); }
	public void a(String tag, String message) { android.util.Log.d(tag, message); }
	public void a(String tag, String message, Throwable error) { android.util.Log.d(tag, message, error); }
	public void b(String tag, String message) { android.util.Log.i(tag, message); }
}
