// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A view's cached reflected field.
package J;

import java.lang.reflect.Field;

public class P_2 {
	public static Field a;
}
