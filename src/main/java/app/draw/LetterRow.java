package app.draw;

// A row of single-letter glyphs
public final class LetterRow {
	public final Overlay[] glyphs;
	public boolean flashing;
	public int cursor, lastIndex;
	public int yBase;
	public final int spacing;
	public int highlight, highlightG, highlightB, highlightA;
	public int colorR, colorG, colorB, shade;
	public int lastR, lastG, lastB;

	// Creates one glyph per character and places them centered on cx
	public LetterRow(int cx, int cy, ButtonStyle effect, String text) {
		glyphs = new Overlay[text.length()];
		PaintCanvas g = AppState.graphics;
		g.applyEffect(effect);
		// Places them in the center
		int ox = cx - (g.measureTextWidth(text) >> 1);
		for (int i = 0; i < glyphs.length; i++) {
			// One glyph per char. Each one advances by its own measured width.
			glyphs[i] = new Overlay(ox, cy, effect, text.substring(i, i + 1), false);
			glyphs[i].fancy = false;
			// Frames start at 0, -2, -4 and so on, so each glyph starts two frames after the one
			// before.
			glyphs[i].position = -2 * i;
			ox += g.measureTextWidth(text.substring(i, i + 1));
		}
		cursor = 0;
		lastIndex = -1;
		yBase = 120;
		spacing = 5;
		highlight = 255;
		highlightG = 255;
		highlightB = 255;
		highlightA = 255;
	}

	// Sets the fill color
	public final void setColor(int r, int g, int b) {
		colorR = r;
		colorG = g;
		colorB = b;
		shade = highlight = highlightG = highlightB = highlightA = 255;
		// Also changes the character colors
		for (int i = 0; i < glyphs.length; i++) {
			if (glyphs[i] != null) {
				// Channels outside 0 to 255 leave that glyph channel unchanged. The row fields
				// store the raw values.
				if (0 <= r && r <= 255) glyphs[i].red = r;
				if (0 <= g && g <= 255) glyphs[i].green = g;
				if (0 <= b && b <= 255) glyphs[i].blue = b;
				glyphs[i].alpha = 255; // Full opacity
			}
		}
		lastR = r;
		lastG = g;
		lastB = b;
		// Set to 255 after every color change, whatever the cursor is.
		lastIndex = 255;
	}
}
