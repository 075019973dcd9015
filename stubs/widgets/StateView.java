// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A view whose drawable state follows a pending runnable.
package widgets;

public class StateView {
	public Runnable stateRunnable;
	public void drawableStateChanged() { }
}
