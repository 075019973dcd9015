package app.dialog;

import android.app.AlertDialog;

import app.draw.AppState;

/** Kind 13: an alert with a title, a message and an OK button, shown on the UI thread. */
public final class AlertDialog2 implements Runnable {
	public final String title;
	public final String message;
	public final int kind;

	public AlertDialog2(String title, String message, int kind) {
		this.title = title;
		this.message = message;
		this.kind = kind;
	}

	public final void show() {
		AppState.renderer.getActivity().runOnUiThread(this);
	}

	@Override
	public final void run() {
		new AlertDialog.Builder(AppState.renderer.getActivity()).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
