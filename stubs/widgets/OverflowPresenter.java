// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Shows an action menu's overflow.
package widgets;

public class OverflowPresenter {
	public boolean shown;
	public void showOverflowMenu() { shown = true; }
}
