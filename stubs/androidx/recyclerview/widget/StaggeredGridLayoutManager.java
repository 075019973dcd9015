// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A staggered grid layout manager's gap check.
package androidx.recyclerview.widget;

public class StaggeredGridLayoutManager {
	public void C0() { }
}
