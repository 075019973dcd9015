// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A pending move of a list item.
package recycler;

public class MoveEntry {
	public AnimatedViewHolder holder;
}
