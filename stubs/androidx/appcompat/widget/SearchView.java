// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A search view's text field.
package androidx.appcompat.widget;

public class SearchView {
	/**
	 * A plain View here, with no text field.
	 */
	public static class SearchAutoComplete extends android.view.View {
	public boolean p;
	public SearchAutoComplete(android.content.Context context) { super(context); }
	}
}
