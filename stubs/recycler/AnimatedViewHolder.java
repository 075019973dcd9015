// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A list item's holder and its view.
package recycler;

import android.view.View;

public class AnimatedViewHolder {
	public View itemView;
}
