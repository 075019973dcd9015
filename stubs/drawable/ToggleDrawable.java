// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A drawable that refreshes its state.
package drawable;

public class ToggleDrawable {
	public boolean refreshed;
	public void refresh(boolean animate) { refreshed = true; }
	public void invalidateSelf() { }
}
