package app.util;

import android.graphics.Paint;
import android.graphics.Typeface;

import app.ui.text.TextStyleHelper;

/** Text style and name helpers shared by the screens. */
public final class Drawing {
	// Sets the paint's face (in the given style) and size
	public static void setFont(Paint paint, int size, Typeface face, int style) {
		new TextStyleHelper(face, style, size).applyTo(paint);
	}
	public static void setTextStyle(Paint paint, int size, Typeface face, int style) { setFont(paint, size, face, style); }
	public static void applyTextStyle(Paint paint, int size, Typeface face, int style) { setFont(paint, size, face, style); }
	public static void applyFont(Paint paint, int size, Typeface face, int style) { setFont(paint, size, face, style); }

	// first then second, built in the given builder
	public static String concat(StringBuilder builder, String first, String second) { return builder.append(first).append(second).toString(); }
	public static String buildPath(StringBuilder builder, String first, String second) { return concat(builder, first, second); }
	public static String joinPath(StringBuilder builder, String first, String second) { return concat(builder, first, second); }
}
