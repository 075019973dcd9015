/*
 * An immutable wrapper around an Android packed ARGB int, with named constants. Constructors pack
 * the channels with Color.argb, and the three-channel form is opaque. withAlpha, brighter and
 * darker unpack the channels, change them and build a new instance, and equals compares the four
 * channels.
 */
package app.draw;

import android.graphics.Color;

public final class Color2 {
	public static final Color2 WHITE = new Color2(255, 255, 255);
	public static final Color2 BLACK = new Color2(0, 0, 0);
	public static final Color2 GRAY = new Color2(128, 128, 128);
	public static final Color2 LIGHT_GRAY = new Color2(192, 192, 192);
	public static final Color2 DARK_GRAY = new Color2(64, 64, 64);
	public static final Color2 RED = new Color2(255, 0, 0);
	public static final Color2 YELLOW = new Color2(255, 255, 0);
	public static final Color2 GREEN = new Color2(0, 255, 0);
	public static final Color2 BLUE = new Color2(0, 0, 255);
	public static final Color2 ORANGE = new Color2(255, 200, 0);
	// The cross over unavailable items, an accent tint, path lines, text and its outline
	public static final Color2 FRAME = new Color2(220, 0, 0, 200);
	public static final Color2 ACCENT = new Color2(230, 60, 60);
	public static final Color2 LINE = new Color2(255, 120, 0);
	public static final Color2 TEXT = WHITE;
	public static final Color2 OUTLINE = BLACK;

	public final int argb;

	public Color2(int r, int g, int b) {
		argb = Color.argb(255, r, g, b);
	}

	/**
	 * The argument order is r, g, b, a, while Color.argb takes alpha first.
	 */
	public Color2(int r, int g, int b, int a) {
		argb = Color.argb(a, r, g, b);
	}

	/**
	 * Keeps an already packed value as it is, including its alpha.
	 */
	public Color2(int rgb) {
		this.argb = rgb;
	}

	static {
		new Color2(255, 175, 175);
		new Color2(0, 255, 255);
	}

	/**
	 * Keeps the RGB channels and replaces alpha. withAlpha(BLACK, 150) equals SHADOW_COLOR.
	 */
	public static Color2 withAlpha(Color2 c, int a) {
		int rgb = c.argb;
		return new Color2(Color.red(rgb), Color.green(rgb), Color.blue(rgb), a);
	}

	public final Color2 brighter() {
		int rgb = argb;
		int a = Color.alpha(rgb);
		int r = Color.red(rgb);
		int g = Color.green(rgb);
		int b = Color.blue(rgb);
		// Dividing zero leaves it at zero, so pure black returns an opaque (3,3,3).
		if (r == 0 && g == 0 && b == 0) return new Color2(3, 3, 3);
		// Values 1 and 2 are raised to 3 because 1/0.7 truncates back to 1, while 3/0.7 gives 4.
		// Large channels are capped, so 200 becomes 285 and then 255.
		if (r > 0 && r < 3) r = 3;
		if (g > 0 && g < 3) g = 3;
		if (b > 0 && b < 3) b = 3;
		return new Color2(Math.min((int) (r / 0.7), 255), Math.min((int) (g / 0.7), 255), Math.min((int) (b / 0.7), 255), a);
	}

	public final Color2 darker() {
		int rgb = argb;
		int a = Color.alpha(rgb);
		int r = Color.red(rgb);
		int g = Color.green(rgb);
		int b = Color.blue(rgb);
		// Each channel is multiplied by 0.7 and truncated, so 200 becomes 140. Alpha is kept.
		return new Color2(Math.max((int) (r * 0.7), 0), Math.max((int) (g * 0.7), 0), Math.max((int) (b * 0.7), 0), a);
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Color2)) return false;
		Color2 c = (Color2) o;
		int rgb = argb;
		int rgb2 = c.argb;
		return Color.red(rgb) == Color.red(rgb2)
				&& Color.green(rgb) == Color.green(rgb2)
				&& Color.blue(rgb) == Color.blue(rgb2)
				&& Color.alpha(rgb) == Color.alpha(rgb2);
	}
}
