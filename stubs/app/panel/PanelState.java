// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A panel's saved state.
package app.panel;

import android.os.Parcel;
import android.view.AbsSavedState;

public class PanelState extends AbsSavedState {
	public PanelState(Parcel in, ClassLoader loader) { super(in, loader); }
}
