// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Equality that allows null.
package q2;

public class e {
	public static boolean a(Object first, Object second) { return java.util.Objects.equals(first, second); }
}
