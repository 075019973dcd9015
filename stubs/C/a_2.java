// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Tints a drawable.
package C;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class a_2 {
	public static void h(Drawable drawable, ColorStateList tint) { drawable.setTintList(tint); }
	public static void i(Drawable drawable, PorterDuff.Mode mode) { drawable.setTintMode(mode); }
	public static void g(Drawable drawable, int color) { drawable.setTint(color); }
}
