// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A list's fast-scroll bar and its fade animator.
package recycler;

import android.animation.ValueAnimator;

public class FastScrollBar {
	public int animationState;
	public ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
}
