/*
 * An editor-action listener that EditorSetupTask attaches to the input field. It always returns
 * false, so every action is left unconsumed for the default handling.
 */
package app.draw;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final EditorSetupTask owner;

    // Constructor
    public EditorActionListener(EditorSetupTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }
}
