/*
 * Wraps another KeyListener so that backward and forward delete key presses first go through
 * AlertDialog2.handleDelete on the edited text. Every other call goes to the delegate unchanged.
 * When handleDelete reports a deletion, meta state is adjusted and the delegate never sees that
 * key press.
 */
package emoji.widget;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

import app.dialog.AlertDialog2;

import app.action.ButtonAction;

public final class EmojiKeyListener implements KeyListener {

	public final KeyListener delegate;
	public final ButtonAction helper;

	public EmojiKeyListener(KeyListener keyListener) {
		this.helper = new ButtonAction(14);
		this.delegate = keyListener;
	}

	@Override
	public final void clearMetaKeyState(View view, Editable content, int states) {
		delegate.clearMetaKeyState(view, content, states);
	}

	@Override
	public final int getInputType() {
		return delegate.getInputType();
	}

	@Override
	public final boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
		helper.getClass();
		boolean handled = false;
		boolean deleted = false;
		// 67: delete key, 112: forward delete key
		switch (keyCode) {
			case 67:
				// The third argument gives the direction: false for backward delete, true for
				// forward delete.
				if (AlertDialog2.handleDelete(text, event, false)) {
					deleted = true;
				}
				break;
			case 112:
				if (AlertDialog2.handleDelete(text, event, true)) {
					deleted = true;
				}
		}

		if (deleted) {
			// The delegate won't run for this event, so one-shot meta states are updated here as a
			// normal key press would update them.
			MetaKeyKeyListener.adjustMetaAfterKeypress(text);
			handled = true;
		}

		// Returning true tells the framework the event was consumed.
		return handled || delegate.onKeyDown(view, text, keyCode, event);
	}

	@Override
	public final boolean onKeyOther(View view, Editable text, KeyEvent event) {
		return delegate.onKeyOther(view, text, event);
	}

	@Override
	public final boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
		return delegate.onKeyUp(view, text, keyCode, event);
	}
}
