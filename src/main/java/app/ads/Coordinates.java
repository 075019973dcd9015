/*
 * Handles a retry press: in mode 1 it switches the GameScreen to activity 2 when at least interval
 * milliseconds have passed since the last such switch, and otherwise restarts the current game
 * directly. The timestamp is static, so every retry button shares one interval.
 */
package app.ads;

import app.draw.AppState;
import app.draw.Updatable;

/**
 * The retry buttons' action. Mode 0 restarts the game at once; mode 1 restarts it after an
 * interstitial, shown at most once every interval milliseconds (otherwise it restarts at once).
 */
public final class Coordinates implements Updatable {
	/**
	 * Shared by all instances and starts at 0, so the first mode-1 press after launch always takes
	 * the activity-2 path for any interval up to the current epoch time.
	 */
	public static long lastInterstitial;

	public final int mode;
	public final int interval;

	public Coordinates(int mode, int interval) {
		this.mode = mode;
		this.interval = interval;
	}

	@Override
	public final void update() {
		GameScreen game = (GameScreen) AppState.renderer;
		long now = System.currentTimeMillis();
		// With interval 60000, a press 30000 ms after the last interstitial restarts at once; one
		// 60000 ms or more later records now and changes activity. lastInterstitial is updated
		// only on the activity-2 path.
		if (mode == 1 && now - lastInterstitial >= interval) {
			lastInterstitial = now;
			game.changeActivity(2);
		} else {
			game.currentGame.restartGame();
		}
	}
}
