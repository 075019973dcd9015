// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A side sheet's behaviour: its view.
package com.google.android.material.sidesheet;

import java.lang.ref.Reference;

public class SideSheetBehavior extends layout.ViewBehavior {
	public Reference p;
}
