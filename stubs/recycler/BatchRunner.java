// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Runs one batch of pending item animations.
package recycler;

import java.util.ArrayList;

public class BatchRunner implements Runnable {
	public final ItemAnimatorImpl animator;
	public final ArrayList batch;
	public final int kind;
	public BatchRunner(ItemAnimatorImpl animator, ArrayList batch, int kind) { this.animator = animator; this.batch = batch; this.kind = kind; }
	@Override public void run() { batch.clear(); }
}
