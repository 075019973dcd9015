// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A container's saved state.
package app.container;

import android.os.Parcel;
import android.view.AbsSavedState;

public class ContainerState extends AbsSavedState {
	public ContainerState(Parcel in, ClassLoader loader) { super(in, loader); }
}
