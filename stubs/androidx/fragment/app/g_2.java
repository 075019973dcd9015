// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// An ending view transition of a fragment container.
package androidx.fragment.app;

public class g_2 {
	public android.view.ViewGroup b;
	public android.view.View c;
	public Signal d;
	public static class Signal { public void a() { } }
}
