// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Reads a colour state list from styled attributes.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

public class A_2 {
	public static ColorStateList p(Context context, TypedArray attributes, int index) {
		return attributes.getColorStateList(index);
	}
	// The colour the view's theme gives the attribute
	public static int n(android.view.View view, int attr) {
		android.util.TypedValue value = new android.util.TypedValue();
		return view.getContext().getTheme().resolveAttribute(attr, value, true) ? value.data : 0;
	}
	// The caller's continuation, as the library intercepts it: the same one here
	public static Object w(Object continuation) { return continuation; }
}
