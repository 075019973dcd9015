// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A frame's saved state.
package app.frame;

import android.os.Parcel;
import android.view.AbsSavedState;

public class FrameState extends AbsSavedState {
	public FrameState(Parcel in, ClassLoader loader) { super(in, loader); }
}
