package app.draw;

import jp.ne.valrevex.android.game.byebye_stress.R;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.ads.DispatchRunnable;
import app.scene.ItemSelector;

import java.util.ArrayList;

/**
 * Hidden list control. The adapter is built here, before the UI-thread runnable is posted.
 */
public final class SpinnerControl extends ViewComponent {
    // Default spinner control
    public final ArrayAdapter adapter;
    public Spinner spinner;
    public ItemSelector listener;

    // Initializes a spinner with the given strings
    public SpinnerControl(ComponentList components) {
        // Every item must be a String, or the cast throws ClassCastException.
        int size = components.items.size();
        String[] options = new String[size];
        // The array is filled in reverse and read forward below, so the list order is kept.
        for (int i = components.items.size() - 1; i >= 0; i--) {
            options[i] = (String)components.get(i);
        }

        x = y = -100; // Put it outside the screen until it is initialized
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            data.add(options[i]);
        }
        // Must exist before the posted runnable runs.
        this.adapter = new ArrayAdapter<>(AppState.renderer.getContext(), R.layout.spinner_style, data);
        this.adapter.setDropDownViewResource(R.layout.spinner_style_listview);

        // Runs on the UI thread
        AppState.renderer.getActivity().runOnUiThread(new DispatchRunnable(this, 14));
    }

}
