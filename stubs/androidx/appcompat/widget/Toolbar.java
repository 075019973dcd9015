// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A toolbar and its menu view.
package androidx.appcompat.widget;

public class Toolbar {
	public ActionMenuView k;
	public app.ui2.ExpandedMenuState U;
	public boolean overflowShown;
	// Shows the overflow menu.
	public void m() { overflowShown = true; }
}
