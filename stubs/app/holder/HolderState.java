// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A holder's saved state.
package app.holder;

import android.os.Parcel;
import android.view.AbsSavedState;

public class HolderState extends AbsSavedState {
	public HolderState(Parcel in, ClassLoader loader) { super(in, loader); }
}
