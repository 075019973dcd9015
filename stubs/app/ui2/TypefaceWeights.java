// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Typeface with a weight.
package app.ui2;

import android.graphics.Typeface;

public class TypefaceWeights {
	public static Typeface create(Typeface family, int weight, boolean italic) { return Typeface.create(family, weight, italic); }
}
