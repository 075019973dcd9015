// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Runs a batch of fragment transitions.
package androidx.fragment.app;

import java.util.ArrayList;

public class T_2 {
	/**
	 * Changes no visibility here.
	 */
	public static void a(ArrayList views, int visibility) { }
}
