// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A corner size.
package q1;

public class a_2 implements c_2 {
	public final float size;
	public a_2(float size) { this.size = size; }
}
