/*
 * Holds static text and name helpers, with groups of aliases that each forward to one method. The
 * string helpers append to the caller's builder and return its whole text.
 */
package app.util;

import android.graphics.Paint;
import android.graphics.Typeface;

import app.ads.CharacterNames;
import app.ui.text.TextStyleHelper;

/** Text style and name helpers shared by the screens. */
public final class Drawing {
	// Sets the paint's face (in the given style) and size
	public static void setFont(Paint paint, int size, Typeface face, int style) {
		// A new helper is built for each call and applied to the paint.
		new TextStyleHelper(face, style, size).applyTo(paint);
	}
	/**
	 * These alias methods behave the same as setFont.
	 */
	public static void setTextStyle(Paint paint, int size, Typeface face, int style) { setFont(paint, size, face, style); }
	public static void applyTextStyle(Paint paint, int size, Typeface face, int style) { setFont(paint, size, face, style); }
	public static void applyFont(Paint paint, int size, Typeface face, int style) { setFont(paint, size, face, style); }

	// first then second, built in the given builder
	public static String concat(StringBuilder builder, String first, String second) { return builder.append(first).append(second).toString(); }
	/**
	 * The builder is not cleared first, so text already in it comes before first.
	 */
	public static String buildPath(StringBuilder builder, String first, String second) { return concat(builder, first, second); }
	public static String joinPath(StringBuilder builder, String first, String second) { return concat(builder, first, second); }

	// The game's prefix then name, built in the given builder: (2, "title") gives "g2_title"
	public static String buildKey(int gameId, String name, StringBuilder builder) { return builder.append(CharacterNames.prefixFor(gameId)).append(name).toString(); }
	/**
	 * These aliases all return the same key as buildKey.
	 */
	public static String buildImagePath(int gameId, String name, StringBuilder builder) { return buildKey(gameId, name, builder); }
	public static String iconPath(int gameId, String name, StringBuilder builder) { return buildKey(gameId, name, builder); }
	public static String resolveImagePath(int gameId, String name, StringBuilder builder) { return buildKey(gameId, name, builder); }
	public static String loadPath(int gameId, String name, StringBuilder builder) { return buildKey(gameId, name, builder); }
	public static String localizedText(int gameId, String name, StringBuilder builder) { return buildKey(gameId, name, builder); }
	public static String resolvePath(int gameId, String name, StringBuilder builder) { return buildKey(gameId, name, builder); }

	// The builder's text followed by middle and last
	public static String appendWrapped(StringBuilder builder, String middle, String last) { return builder.append(middle).append(last).toString(); }

	// The near edge of a span of size centred on center, moved in by inset: c - size/parts + inset
	public static int align(int size, int parts, int center, int inset) { return center - size / parts + inset; }
	/**
	 * These aliases share align's formula. For example, align(100, 2, 300, 10) gives 300 - 50 + 10
	 * = 260.
	 */
	public static int alignStart(int size, int parts, int center, int inset) { return align(size, parts, center, inset); }
	public static int scaledOffset(int size, int parts, int center, int inset) { return align(size, parts, center, inset); }
	public static int offsetFor(int size, int parts, int center, int inset) { return align(size, parts, center, inset); }

	// The library pieces' release of a stored entry and their unsupported listener: no work here
	public static void release(Object entry) { }
	public static void unsupported(Object listener) { }
}
