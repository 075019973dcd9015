// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Wraps a text view's transformation method; the wrapped one does the work.
package emoji.widget;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

public class EmojiTransformationMethod implements TransformationMethod {
	public final TransformationMethod wrapped;
	public EmojiTransformationMethod(TransformationMethod wrapped) { this.wrapped = wrapped; }
	@Override public CharSequence getTransformation(CharSequence source, View view) {
		return wrapped == null ? source : wrapped.getTransformation(source, view);
	}
	@Override public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
		if (wrapped != null) wrapped.onFocusChanged(view, sourceText, focused, direction, previouslyFocusedRect);
	}
}
