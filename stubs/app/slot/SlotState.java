// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A slot's saved state.
package app.slot;

import android.os.Parcel;
import android.view.AbsSavedState;

public class SlotState extends AbsSavedState {
	public SlotState(Parcel in, ClassLoader loader) { super(in, loader); }
}
