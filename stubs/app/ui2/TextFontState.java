// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A text view's font state while a font loads.
package app.ui2;

import android.graphics.Typeface;

public class TextFontState {
	public boolean fontPending;
	public Typeface fontTypeface;
	public int fontStyle;
}
