// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A cell's saved state.
package app.cell;

import android.os.Parcel;
import android.view.AbsSavedState;

public class CellState extends AbsSavedState {
	public CellState(Parcel in, ClassLoader loader) { super(in, loader); }
}
