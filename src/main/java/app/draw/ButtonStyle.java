/*
 * Wraps a TextStyleHelper with the serif face; the default size is 14 in the normal style, and
 * style takes Typeface constants such as BOLD (1).
 */
package app.draw;

import android.graphics.Typeface;

import app.ui.text.TextStyleHelper;

/** The text style of a button or label: a serif face at the given size and style. */
public final class ButtonStyle {
	public final TextStyleHelper textStyle;

	public ButtonStyle() {
		this(14);
	}

	public ButtonStyle(int size) {
		this(size, Typeface.NORMAL);
	}

	public ButtonStyle(int size, int style) {
		textStyle = new TextStyleHelper(Typeface.SERIF, style, size);
	}
}
