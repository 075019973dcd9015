// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A SQLite open-helper configuration.
package androidx.activity;

public class l_2 {
	public boolean a;
	public Object b;
	public Object c;
	public Object d;
}
