/*
 * A dialog button listener that reads the callback of the ConfirmDialog held in owner.target. Only
 * kinds other than 0 cast that callback to ClickAction and invoke it.
 */
package app.draw;

import android.content.DialogInterface;
import app.ads.DispatchRunnable;
import app.dialog.ConfirmDialog;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final DispatchRunnable owner;

    public DialogClickHandler(DispatchRunnable owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                Object action = ((ConfirmDialog) owner.target).callback;
                break;
            default:
                // owner.target must be a ConfirmDialog and its callback a ClickAction, or the cast
                // throws. A null callback is skipped.
                ClickAction cb = (ClickAction) ((ConfirmDialog) owner.target).callback;
                if (cb != null) cb.onClick();
                break;
        }
    }
}
