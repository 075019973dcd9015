// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Precondition checks.
package B2;

public class b_2 {
	public static void m(String message, boolean condition) { if (!condition) throw new IllegalArgumentException(message); }
	public static int n(int value) { if (value < 0) throw new IllegalArgumentException(); return value; }
}
