package app.draw;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.dispatch.CallbackRunnable;
import app.ui.TextBinding;

public final class TextInputControl extends ViewComponent {
	// Default input component
	public EditText input;
	public RelativeLayout layout;
	public TextBinding listener;

	// Initialize an invisible input control
	public TextInputControl() {
		// Runs on the UI thread
		AppState.renderer.getActivity().runOnUiThread(new EditorSetupTask(this));
		// Setup may not have run yet. In that case only x and y are stored, and setPosition
		// applies them later.
		setPosition(-50, -20); // Put it outside the screen
	}
	// Returns the visible input field
	@Override
	public final View getView() { return layout; }
	// Fixes the input field position
	@Override
	public final void setPosition(int nx, int ny) {
		x = nx;
		y = ny;
		if (input != null) {
			GameView renderer = AppState.renderer;
			double rate = renderer.getViewScale();
			// Game coordinates become screen pixels. For example, x 100 at scale 2 with margin 30
			// gives 230.
			layout.setX((int)(x * rate + renderer.getViewMarginX()));
			layout.setY((int)(y * rate + renderer.getViewMarginY()));
		}
	}

	// Applies the value on the UI thread
	public final void setCharLimit(int n) {
		// The limit is applied on the UI thread, not right away.
		AppState.renderer.getActivity().runOnUiThread(new CallbackRunnable(this, n, 5));
	}
}
