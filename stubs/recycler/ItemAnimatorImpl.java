// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// The default item animator's pending and running animations.
package recycler;

import java.util.ArrayList;

public class ItemAnimatorImpl extends ItemAnimatorBase {
	public final ArrayList pendingRemovals = new ArrayList(), pendingMoves = new ArrayList(), pendingChanges = new ArrayList(), pendingAdditions = new ArrayList();
	public final ArrayList removeAnimations = new ArrayList(), movesList = new ArrayList(), changesList = new ArrayList(), additionsList = new ArrayList();
}
