// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A fragment manager step.
package androidx.fragment.app;

public class I_2 {
	public void o() { }
}
