/*
 * A Runnable posted to the UI thread in one of two modes, chosen by the constructor. Mode 0 builds
 * the EditText for a TextInputControl inside a RelativeLayout, attaches the action and text
 * listeners, stores the views on the control, and then queues a DispatchRunnable. Mode 1 sets the
 * enabled flag of every view in a SaveLoadDialogActivity's views list.
 */
package app.draw;

import jp.ne.valrevex.android.game.byebye_stress.R;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.ads.DispatchRunnable;
import jp.ne.valrevex.util.andr_applet.game.SaveLoadDialogActivity;

public final class EditorSetupTask implements Runnable {
    public final int mode;
    public final Object target;
    public final boolean enabled;

    public EditorSetupTask(TextInputControl target) {
        mode = 0;
        this.target = target;
        // Mode 0 fixes enabled at false. In mode 1, enabled is the flag copied onto each view.
        this.enabled = false;
    }

    public EditorSetupTask(SaveLoadDialogActivity target, boolean enabled) {
        mode = 1;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                TextInputControl control = (TextInputControl) target;
                control.layout = new RelativeLayout(AppState.renderer.getContext());
                control.input = new EditText(AppState.renderer.getContext());
                control.input.setBackgroundResource(R.drawable.edit_text_p);
                control.input.setTextColor(-16777216);
                control.input.setPadding(18, 2, 18, 2);
                if (enabled) {
                    control.input.setInputType(129);
                }
                control.input.setOnEditorActionListener(new EditorActionListener(this));
                control.input.addTextChangedListener(new TextChangeListener(this));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                params.addRule(15);
                params.addRule(14);
                control.layout.addView(control.input, params);
                // The second call overrides the first; alpha 0 leaves the layout fully
                // transparent.
                control.layout.setBackgroundColor(Color.argb(1, 255, 255, 0));
                control.layout.setBackgroundColor(Color.argb(0, 255, 255, 0));
                // view points at the EditText while getView returns the layout, so code that uses
                // view works with the field itself.
                control.view = control.input;
                // The control's fields are all set before this is queued, so the DispatchRunnable
                // finds them filled in when it runs.
                AppState.renderer.getActivity().runOnUiThread(new DispatchRunnable(control, 15));
                break;
            }
            default: {
                // Reads views.size() on every pass and casts each element to View.
                for (int i = 0; i < ((SaveLoadDialogActivity) target).views.size(); i++) {
                    ((View) ((SaveLoadDialogActivity) target).views.get(i)).setEnabled(enabled);
                }
                return;
            }
        }
    }
}
