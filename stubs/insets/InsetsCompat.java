// Stand-in for an obfuscated androidx.core window-insets wrapper (WindowInsetsCompat) that no served
// package holds under this name: only the members the project calls.
package insets;

import android.graphics.Insets;
import android.view.WindowInsets;

public final class InsetsCompat {
	public final Impl inner;

	public InsetsCompat(WindowInsets insets) {
		inner = new Impl(insets);
	}

	public static final class Impl {
		public final WindowInsets insets;

		public Impl(WindowInsets insets) {
			this.insets = insets;
		}

		// The insets of the given WindowInsets.Type mask
		public Insets getInset(int typeMask) {
			return insets.getInsets(typeMask);
		}
	}
}
