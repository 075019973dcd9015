// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A fragment's postponed transition.
package androidx.fragment.app;

public class Fragment {
	/**
	 * Starts true here, unlike a Fragment.
	 */
	public boolean postponed = true;
	public void startPostponedEnterTransition() { postponed = false; }
}
