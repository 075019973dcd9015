/*
 * Turns a result-screen button's kind into an activity change on the current GameScreen, and gives
 * the emoji input connection a delete hook that always declines, so deletion falls back to the
 * connection's own behaviour.
 */
package app.action;

import android.text.Editable;
import android.view.inputmethod.InputConnection;

import app.ads.GameScreen;
import app.draw.AppState;
import app.draw.Updatable;

/**
 * A result-screen button's action, run after the interstitial: kind 3 goes back to the game's
 * title, kind 2 closes the game and goes back to the game list.
 */
public final class ButtonAction implements Updatable {
	public final int kind;

	public ButtonAction(int kind) {
		this.kind = kind;
	}

	@Override
	public final void update() {
		// The current renderer must be a GameScreen whenever a result button can run; otherwise
		// the cast throws ClassCastException.
		GameScreen game = (GameScreen) AppState.renderer;
		// Kind 3 maps to activity code 3 and kind 2 to code 4; any other kind does nothing.
		switch (kind) {
			case 3:
				game.changeActivity(3);
				break;
			case 2:
				game.changeActivity(4);
				break;
		}
	}

	/**
	 * Kind 13, the emoji input connection's helper: deletes a whole emoji around the cursor. Only
	 * the emoji library marks emoji in the text, and nothing here loads it, so there is none to
	 * delete and the connection deletes as usual.
	 */
	public final boolean deleteSurrounding(InputConnection connection, Editable text, int before, int after, boolean inCodePoints) {
		return false;
	}
}
