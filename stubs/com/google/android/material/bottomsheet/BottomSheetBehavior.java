// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A bottom sheet's behaviour: its view, drag helper, offsets and state.
package com.google.android.material.bottomsheet;

import android.view.View;

import java.lang.ref.Reference;

public class BottomSheetBehavior extends layout.ViewBehavior {
	public Reference U, V;
	public drag.DragHelper M;
	// hideable (I), fit to contents (b), draggable (K_3), dragging locked (a0_3)
	public boolean I, b, K_3 = true, a0_3;
	// parent height (T), collapsed offset (G), half-expanded offset (E_2), fit-to-contents offset
	// (D), drag state (L_3), active pointer (Y), expanded offset (expandedOffset)
	public int L_3, T, G, E_2, D, Y, expandedOffset;
	public float d = 500f;
	public int state;
	public int top;
	public void C(int state) { this.state = state; }
	// The sheet's top moved
	public void u(int top) { this.top = top; }
	// The expanded offset
	public int x() { return b ? D : expandedOffset; }
	// Whether a release at this speed hides the sheet: its top would pass the collapsed offset
	public boolean D(View child, float yvel) {
		return child.getTop() >= G && Math.abs(child.getTop() + yvel * 0.1f - G) / (float) Math.max(1, T - G) > 0.5f;
	}
	// Settles the sheet into the state
	public void E(View child, boolean settle, int state) {
		this.state = state;
	}
}
