// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// View helpers.
package app.support;

import android.view.View;

public class ViewCompat {
	public static void h(View view, app.core.Localizer listener) { }
}
