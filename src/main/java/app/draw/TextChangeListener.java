/*
 * A TextWatcher that EditorSetupTask attaches to the input field. On each change it passes the
 * first character of the current text to the control's TextBinding, if one is set.
 */
package app.draw;

import android.text.Editable;
import android.text.TextWatcher;

import app.ui.TextBinding;

public final class TextChangeListener implements TextWatcher {
    public final EditorSetupTask owner;

    // Constructor
    public TextChangeListener(EditorSetupTask owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // owner.target is cast to TextInputControl. Empty text, or a missing listener, sends
        // nothing.
        TextBinding listener = ((TextInputControl)owner.target).listener;
        if (listener != null && s.length() > 0) {
            listener.setText(s.charAt(0));
        }
    }
}
