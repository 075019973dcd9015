// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A node's saved state.
package app.node;

import android.os.Parcel;
import android.view.AbsSavedState;

public class NodeState extends AbsSavedState {
	public NodeState(Parcel in, ClassLoader loader) { super(in, loader); }
}
