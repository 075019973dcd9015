// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A box's saved state.
package app.box;

import android.os.Parcel;
import android.view.AbsSavedState;

public class BoxState extends AbsSavedState {
	public BoxState(Parcel in, ClassLoader loader) { super(in, loader); }
}
