// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A pending change of a list item.
package recycler;

public class ChangeEntry {
	public AnimatedViewHolder holder;
}
