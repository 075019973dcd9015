// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// An emoji initialisation callback.
package androidx.emoji2.text;

public interface h_2 {
	void a();
}
