// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A shape drawable's state: its stroke width (k) and stroke colour (d).
package q1;

import android.content.res.ColorStateList;

public class f_2 {
	public float k;
	public ColorStateList d;
}
