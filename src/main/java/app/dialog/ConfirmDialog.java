/*
 * Holds a dialog's text and labels; show hands the whole object to a DispatchRunnable of kind 13
 * on the UI thread, which reads these fields to build the dialog.
 */
package app.dialog;

import android.content.res.Resources;

import app.ads.DispatchRunnable;
import app.draw.AppState;

/** A dialog with a message and two buttons; the positive one runs callback (a ClickAction). */
public final class ConfirmDialog {
	public Object title;
	public Object message;
	/**
	 * Defaults are the platform's own OK and Cancel strings; they can be replaced before show.
	 */
	public Object positiveLabel = Resources.getSystem().getString(android.R.string.ok);
	public Object negativeLabel = Resources.getSystem().getString(android.R.string.cancel);
	public Object dialog;
	public Object callback;

	public ConfirmDialog(String title, String message) {
		this.title = title;
		this.message = message;
	}

	// Shows the dialog on the UI thread
	public final void show() {
		// Must run on the UI thread, since dialogs are created there.
		AppState.renderer.getActivity().runOnUiThread(new DispatchRunnable(this, 13));
	}
}
