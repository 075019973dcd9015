/*
 * Static helpers that build strings with Java's + operator, so a null part is written as "null"
 * and an int in decimal; none keeps state, and each result is a new String except in
 * appendAndBuild, which writes into the caller's builder.
 */
package app.util;

/** String building helpers for keys, names and labels. */
public final class NameUtil {
	// prefix followed by the number, e.g. ("bgm", 3) gives "bgm3"
	public static String format(int number, String prefix) { return prefix + number; }
	/**
	 * numbered, indexedName, prefixed and qualified return exactly what format returns, with the
	 * same number-first argument order.
	 */
	public static String numbered(int number, String prefix) { return prefix + number; }
	public static String indexedName(int number, String prefix) { return prefix + number; }
	public static String prefixed(int number, String prefix) { return prefix + number; }
	public static String qualified(int number, String prefix) { return prefix + number; }

	public static String join(String first, String second) { return first + second; }
	public static String joinKey(String prefix, String key) { return prefix + key; }
	/**
	 * The second argument goes in front: withPrefix("3", "bgm") gives "bgm3".
	 */
	public static String withPrefix(String text, String prefix) { return prefix + text; }
	public static String concat(String first, String second, String third) { return first + second + third; }
	public static String concat(String first, String second) { return first + second; }
	public static String concat2(String first, String second) { return first + second; }
	public static String concat3(String first, String second, String third) { return first + second + third; }

	// Appends the value and the suffix to the builder and returns its text
	public static String appendAndBuild(Object value, String suffix, StringBuilder builder) {
		// The builder is changed in place and the returned text keeps what it already held, e.g. a
		// builder holding "x=" with (5, ";") returns "x=5;".
		return builder.append(value).append(suffix).toString();
	}
}
