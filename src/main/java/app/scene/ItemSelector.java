/*
 * Applies a spinner selection to a RecordsScreen. The mode picks whether the index is a difficulty
 * or a score column.
 */
package app.scene;

import app.dispatch.CallbackRunnable;
import app.draw.AppState;
import app.draw.SpinnerControl;

public final class ItemSelector {
	public final int mode;
	public final RecordsScreen options;

	public ItemSelector(RecordsScreen options, int mode) {
		this.mode = mode;
		this.options = options;
	}

	/**
	 * Index -1 means nothing is selected and is ignored in both modes.
	 */
	public final void select(int index) {
		switch (this.mode) {
			case 0:
				if (index != -1) {
					this.options.onItemSelected((Integer) this.options.difficulties.get(index));
				}
				break;
			default:
				if (index == -1) break;
				// Guards against the score list or score menu not yet existing on the
				// RecordsScreen.
				if (this.options.scoreValues == null || this.options.scoreMenu == null) break;
				int diffVal = (Integer) this.options.scoreValues.get(index);
				// Scans from the end, so the last index holding the same value is used. With
				// values [5, 7, 5] and index 0, the match is index 2. The scan always finds at
				// least the original index.
				for (int i = this.options.scoreValues.items.size() - 1; i >= 0; --i) {
					if (((Integer) this.options.scoreValues.get(i)).intValue() == diffVal) {
						SpinnerControl scoreMenu = this.options.scoreMenu;
						// The spinner is changed through runOnUiThread because Android views must
						// only be touched on the UI thread.
						AppState.renderer.getActivity().runOnUiThread(new CallbackRunnable(scoreMenu, i, 4));
						this.options.gridCol = diffVal;
						this.options.redrawPending = true;
						break;
					}
				}
				break;
		}
	}
}
