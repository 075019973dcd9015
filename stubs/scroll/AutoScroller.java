// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Scrolls a list while a drag stays near its edge.
package scroll;

import android.view.View;
import android.widget.ListView;

public class AutoScroller {
	public boolean animating, needsReset, needsCancel;
	public ScrollRamp scroller = new ScrollRamp();
	public View targetView;
	public ListView listView;
	public boolean shouldAnimate() { return animating; }
}
