package app.emoji;

import android.app.AlertDialog;

import jp.ne.valrevex.util.andr_applet.game.SaveLoadDialogActivity;

/** Kind 12: shows a web save or load result's message on the save/load dialog, on the UI thread. */
public final class ResultPoster implements Runnable {
	public final int kind;
	public final Object target;
	public final Object data;

	public ResultPoster(Object target, Object data, int kind) {
		this.kind = kind;
		this.target = target;
		this.data = data;
	}

	@Override
	public final void run() {
		SaveLoadDialogActivity activity = (SaveLoadDialogActivity) target;
		activity.setResult(activity.resultCode);
		new AlertDialog.Builder(activity).setMessage((String) data).setPositiveButton(android.R.string.ok, null).show();
	}
}
