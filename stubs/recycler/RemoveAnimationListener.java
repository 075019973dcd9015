// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Ends a list item's removal animation.
package recycler;

import android.view.View;
import android.view.ViewPropertyAnimator;

public class RemoveAnimationListener extends android.animation.AnimatorListenerAdapter {
	public final ItemAnimatorImpl animator;
	public final AnimatedViewHolder holder;
	public RemoveAnimationListener(ItemAnimatorImpl animator, AnimatedViewHolder holder, ViewPropertyAnimator viewAnimator, View view) { this.animator = animator; this.holder = holder; }
	@Override public void onAnimationEnd(android.animation.Animator animation) { animator.removeAnimations.remove(holder); }
}
