package app.action;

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
		GameScreen game = (GameScreen) AppState.renderer;
		switch (kind) {
			case 3:
				game.changeActivity(3);
				break;
			case 2:
				game.changeActivity(4);
				break;
		}
	}
}
