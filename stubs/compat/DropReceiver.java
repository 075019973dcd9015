// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Caches the reflected field a drop target reads.
package compat;

import java.lang.reflect.Field;

public class DropReceiver {
	public static Field cachedField;
}
