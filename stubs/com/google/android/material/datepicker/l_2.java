// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A date picker page holding its list.
package com.google.android.material.datepicker;

import androidx.recyclerview.widget.RecyclerView;

public class l_2 {
	public RecyclerView r;
}
