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
}
