/*
 * Receives the result of an asynchronous font load and applies the typeface to a TextView held
 * only through a WeakReference, so a pending load does not keep the view alive.
 */
package app.ui2;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import app.core.TypefaceCallback;
import app.dispatch.ActionRunnable;

import java.lang.ref.WeakReference;

public final class FontLoadCallback extends TypefaceCallback {
    public final TextFontState state;
    public final int fontWeight;
    public final int styleFlags;
    public final WeakReference viewRef;

    public FontLoadCallback(TextFontState e, int i, int i2, WeakReference weakReference) {
        this.state = e;
        this.fontWeight = i;
        this.styleFlags = i2;
        this.viewRef = weakReference;
    }

    @Override
    public final void onFailed(int reason) {
    }

    @Override
    public final void onLoaded(Typeface typeface) {
        // On platform 28 and above, a weight other than -1 rebuilds the typeface at that weight,
        // passing bit value 2 of styleFlags as the boolean argument.
        if (Build.VERSION.SDK_INT >= 28 && this.fontWeight != -1) {
            typeface = TypefaceWeights.create(typeface, this.fontWeight, (this.styleFlags & 2) != 0);
        }
        TextFontState e = this.state;
        // Only applied while the shared state still marks the font as pending; the typeface is
        // stored in the state even when the view has been collected.
        if (e.fontPending) {
            e.fontTypeface = typeface;
            TextView textView = (TextView) this.viewRef.get();
            if (textView != null) {
                int i = e.fontStyle;
                // An attached view is updated through a posted ActionRunnable, while a detached
                // one gets setTypeface at once with the state's style.
                if (textView.isAttachedToWindow()) {
                    textView.post(new ActionRunnable(textView, typeface, i, 3));
                } else {
                    textView.setTypeface(typeface, i);
                }
            }
        }
    }
}
