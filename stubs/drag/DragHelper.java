// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A drag helper's state.
package drag;

public class DragHelper {
	public int dragState;
	public boolean settling;
	public void setDragState(int state) { dragState = state; }
	public boolean isSettling() { return settling; }
}
