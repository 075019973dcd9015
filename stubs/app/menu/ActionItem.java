// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A menu item with an action view.
package app.menu;

public class ActionItem {
	public boolean expanded;
	public boolean collapseActionView() {
		boolean was = expanded;
		expanded = false;
		return was;
	}
}
