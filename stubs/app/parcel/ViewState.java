// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// The empty saved state.
package app.parcel;

public class ViewState {
	public static final ViewState EMPTY = new ViewState();
}
