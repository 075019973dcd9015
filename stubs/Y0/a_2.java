// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A styleable attribute set.
package Y0;

public class a_2 {
	public static final int[] l = {};
}
