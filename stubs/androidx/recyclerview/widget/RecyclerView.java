// Stand-in for the RecyclerView internals the project reads under obfuscated names (the real AAR has
// other member names): a layout-suppressed flag, the layout manager, the item animator and the
// pending-animation flag.
package androidx.recyclerview.widget;

import h0.I_2;

public class RecyclerView {
	public boolean E_2;
	public I_2 mLayout;
	public recycler.ItemAnimatorBase R;
	public boolean s0;
}
