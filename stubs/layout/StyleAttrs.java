// Stand-in for an obfuscated constraintlayout styleable (the attributes of a layout state) that no
// served package holds under this name: the id and the layout it points to.
package layout;

public final class StyleAttrs {
	public static final int[] STATE = {android.R.attr.id, android.R.attr.layout};
}
