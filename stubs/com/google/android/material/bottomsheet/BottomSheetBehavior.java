// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A bottom sheet's behaviour: its view, drag helper and state.
package com.google.android.material.bottomsheet;

import java.lang.ref.Reference;

public class BottomSheetBehavior extends layout.ViewBehavior {
	public Reference U;
	public drag.DragHelper M;
	public int L_3;
	public int state;
	public void C(int state) { this.state = state; }
}
