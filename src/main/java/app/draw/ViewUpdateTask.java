/*
 * A Runnable that applies a ViewComponent flag to its Android view on the UI thread. Kind 0 sets
 * visibility and any other kind sets enabled.
 */
package app.draw;

import android.view.View;

public final class ViewUpdateTask implements Runnable {
    public final ViewComponent component;
    public final boolean value;
    public final int kind;

    // Constructor
    public ViewUpdateTask(ViewComponent c, boolean b, int type) {
        kind = type;
        component = c;
        value = b;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // false maps to GONE, so the hidden view also gives up its space in the layout.
                component.view.setVisibility(value ? View.VISIBLE : View.GONE);
                return;
            default:
                component.view.setEnabled(value);
        }
    }
}
