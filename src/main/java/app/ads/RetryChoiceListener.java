/*
 * Stores the retry choice on the current game, which must be a RetryScene, then switches the
 * GameScreen to activity 2.
 */
package app.ads;

import app.draw.AppState;
import app.draw.Updatable;

/**
 * The action of the result screens' retry buttons: retry the same board (same = true) or a new one,
 * after the interstitial.
 */
public final class RetryChoiceListener implements Updatable {
	public final boolean same;

	public RetryChoiceListener(boolean same) {
		this.same = same;
	}

	@Override
	public final void update() {
		GameScreen game = (GameScreen) AppState.renderer;
		((RetryScene) game.currentGame).retrying = same;
		game.changeActivity(2);
	}
}
