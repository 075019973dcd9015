// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A toolbar's expanded action view state.
package app.ui2;

public class ExpandedMenuState {
	public app.menu.ActionItem expandedItem;
}
