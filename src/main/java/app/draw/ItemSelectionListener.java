/*
 * Routes spinner and list selection events to an owner object, and mode decides what type that
 * owner is. In mode 0 the owner wraps a SpinnerControl, and the selected position is passed to
 * that control's ItemSelector. In any other mode the owner is treated as a SelectionList, and its
 * list selection is made visible again.
 */
package app.draw;

import android.view.View;
import android.widget.AdapterView;
import app.ads.DispatchRunnable;
import app.scene.ItemSelector;
import app.ui2.ListHost;
import app.ui2.SelectionList;

public final class ItemSelectionListener implements AdapterView.OnItemSelectedListener {
    /**
     * Must match the type of owner: 0 expects a DispatchRunnable whose target is a SpinnerControl,
     * and any other value expects a SelectionList, or the casts below throw ClassCastException.
     */
    public final int mode;

    public final Object owner;
    public ItemSelectionListener(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    @Override public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (mode) {
            case 0:
                DispatchRunnable adapter = (app.ads.DispatchRunnable) owner;
                SpinnerControl  spinner = (SpinnerControl) adapter.target;
                ItemSelector listener = spinner.listener;

                if (listener != null) {
                    String text = (String) spinner.spinner.getSelectedItem();
                    // The position is read back from the spinner itself, not taken from the
                    // position argument.
                    listener.select(((SpinnerControl) adapter.target).spinner.getSelectedItemPosition());
                }
                break;

            default:
                // -1 is AdapterView's invalid position, so when nothing real is selected the list
                // is left untouched.
                if (position != -1) {
                    ListHost show = ((SelectionList) owner).list;
                    if (show != null) {
                        show.setListSelectionHidden(false);
                    }
                }
                break;
        }
    }

    @Override public final void onNothingSelected(AdapterView parent) {
        int index = mode;
        switch (index) {
            case 0:
                onSelectionCleared(parent);
                break;

            case 1:
                onSelectionReset(parent);
                break;

            default:
                break;
        }
    }

    private void onSelectionReset(AdapterView parent) {
    }

    private void onSelectionCleared(AdapterView parent) {
    }

}
