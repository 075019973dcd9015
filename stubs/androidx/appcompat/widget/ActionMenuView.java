// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// An action menu view and its presenter.
package androidx.appcompat.widget;

public class ActionMenuView {
	public widgets.OverflowPresenter C;
}
