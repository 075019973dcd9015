// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A list's layout manager: smooth-scrolls its list to a position.
package h0;

import androidx.recyclerview.widget.RecyclerView;

public interface I_2 {
	void y0(RecyclerView list, int position);
}
