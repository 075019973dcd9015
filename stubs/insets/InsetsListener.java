// Stand-in for an obfuscated androidx.core insets listener (OnApplyWindowInsetsListener) that no
// served package holds under this name.
package insets;

import android.view.View;

public interface InsetsListener {
	InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets);
}
