/*
 * Carries a target, a payload and a kind into a Runnable, and run picks the action by kind. Any
 * kind other than 3 or 4 takes the dialog path.
 */
package app.emoji;

import android.app.AlertDialog;

import jp.ne.valrevex.util.andr_applet.game.SaveLoadDialogActivity;

/**
 * Kind 12: shows a web save or load result's message on the save/load dialog, on the UI thread.
 * Kind 3 hands a computed value to its consumer; kind 4 hands a delegate worker's finished future to
 * the worker.
 */
public final class ResultPoster implements Runnable {
	public final int kind;
	public final Object target;
	public final Object data;

	public ResultPoster(Object target, Object data, int kind) {
		this.kind = kind;
		this.target = target;
		this.data = data;
	}

	/**
	 * The extra flag is ignored, so this builds the same poster as the three-argument form.
	 */
	public ResultPoster(Object target, Object data, int kind, boolean unused) {
		this(target, data, kind);
	}

	@Override
	public final void run() {
		if (kind == 3) {
			((app.callback.ResultCallback) target).accept(data);
			return;
		}
		if (kind == 4) {
			((androidx.work.impl.workers.ConstraintTrackingWorker) target).n.i(data);
			return;
		}
		SaveLoadDialogActivity activity = (SaveLoadDialogActivity) target;
		// The activity's result is set from its stored resultCode before the message is shown.
		activity.setResult(activity.resultCode);
		// On this path data must be a String. The OK button has no listener, so it only closes the
		// dialog.
		new AlertDialog.Builder(activity).setMessage((String) data).setPositiveButton(android.R.string.ok, null).show();
	}
}
