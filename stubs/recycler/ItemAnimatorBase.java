// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A list's item animator.
package recycler;

public class ItemAnimatorBase {
	public long removeDuration = 120, moveDuration = 250, changeDuration = 250;
}
