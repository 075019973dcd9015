// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A fragment's saved state.
package androidx.fragment.app;

import android.os.Parcel;
import android.view.AbsSavedState;

public class x_2 extends AbsSavedState {
	public x_2(Parcel in, ClassLoader loader) { super(in, loader); }
}
