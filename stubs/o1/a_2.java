// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A ripple's colours: none gives a clear ripple.
package o1;

import android.content.res.ColorStateList;

public class a_2 {
	public static ColorStateList a(ColorStateList colors) { return colors != null ? colors : ColorStateList.valueOf(0); }
}
