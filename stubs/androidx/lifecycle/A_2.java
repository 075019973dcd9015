// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A live value's pending update under its lock.
package androidx.lifecycle;

public class A_2 {
	public static final Object k_3 = new Object();
	public final Object a = new Object();
	public Object f = k_3;
	public Object value;
	public void e(Object value) { this.value = value; }
}
