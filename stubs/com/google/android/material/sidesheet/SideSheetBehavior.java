// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A side sheet's behaviour: its view, its linked view, its edges and state.
package com.google.android.material.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.Reference;
import java.util.LinkedHashSet;
import java.util.Set;

public class SideSheetBehavior extends layout.ViewBehavior {
	public Reference p, q;
	public final Set u = new LinkedHashSet();
	// width (l), inner margin (o), drag state (h), draggable (g)
	public int l, o, h;
	public boolean g = true;
	public int state;
	public final Sheet a = new Sheet();
	public void r(int state) { this.state = state; }
	public void t(View child, boolean settle, int state) { this.state = state; }

	// The sheet's edge rules, for a sheet on the right: expanded at the parent's width less the
	// sheet's, hidden at the parent's width.
	public class Sheet {
		public int parentWidth;
		public int i() { return parentWidth; }
		public int h() { return parentWidth - l; }
		public int k() { return h(); }
		public int j() { return parentWidth; }
		public int c(int left) { return parentWidth - left; }
		public boolean q(float xvel) { return xvel < 0f; }
		public boolean z(View child, float xvel) { return Math.abs(child.getLeft() + xvel * 0.1f - h()) > l / 2f; }
		public boolean t(float xvel, float yvel) { return Math.abs(xvel) > Math.abs(yvel) && Math.abs(xvel) > 500f; }
		public boolean s(View child) { return child.getLeft() > (h() + i()) / 2; }
		public void B(ViewGroup.MarginLayoutParams params, int left, int right) { params.rightMargin = parentWidth - left; }
	}
}
