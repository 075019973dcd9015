// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// The emoji library's instance (k, set once loaded), its load state and its configuration.
package androidx.emoji2.text;

public class j_2 {
	public static volatile j_2 k;
	public int loadState;
	public app.config.BillingBuilder e;
	public static j_2 a() {
		if (k == null) throw new IllegalStateException("EmojiCompat is not initialized.");
		return k;
	}
	public int b() { return loadState; }
}
