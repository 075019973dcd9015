// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A menu presenter's callback.
package i;

public interface n_2 {
	void a(i_2 menu, boolean allMenusAreClosing);
	boolean k(i_2 menu);
}
