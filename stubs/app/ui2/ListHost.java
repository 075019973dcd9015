// Stand-in for an obfuscated appcompat drop-down list view that no served package holds under this
// name: only the member the project calls.
package app.ui2;

public class ListHost {
	public boolean listSelectionHidden;

	public void setListSelectionHidden(boolean hidden) {
		listSelectionHidden = hidden;
	}
}
