// Stand-in for an obfuscated appcompat list popup that no served package holds under this name:
// only the member the project reads.
package app.ui2;

public class SelectionList {
	public ListHost list;
}
