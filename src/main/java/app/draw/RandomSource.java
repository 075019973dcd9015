/*
 * Serves as either a random helper or a screen action, depending on which constructor built it.
 * The helpers all forward to Random.nextInt, so each of them needs a positive bound.
 */
package app.draw;

import app.ads.GameScreen;

import java.util.Random;

/**
 * Kind 0: the game's random numbers. Bounds named "below" exclude the bound, "between" include both
 * ends. Built on the view: the action of the reset button shown while paused, which resumes and
 * restarts the game after the interstitial.
 */
public final class RandomSource extends Random implements Updatable {
	public final int kind;
	public final GameScreen screen;

	public RandomSource(int kind) {
		this.kind = kind;
		// This instance has no screen, so update is only for instances built from a GameScreen.
		this.screen = null;
	}

	public RandomSource(GameScreen screen) {
		this.kind = 1;
		this.screen = screen;
	}

	@Override
	public final void update() {
		// The pause button's click runs first, then the activity change to 2.
		screen.pauseButton.onClick();
		screen.changeActivity(2);
	}

	// 0 to n - 1
	public final int nextIndex(int n) { return nextInt(n); }
	public final int nextBelow(int n) { return nextInt(n); }
	public final int s(int n) { return nextInt(n); }

	// a to b, both included
	public final int nextBetween(int a, int b) { return a + nextInt(b - a + 1); }
	public final int nextIntBetween(int a, int b) { return nextBetween(a, b); }
	public final int nextRange(int a, int b) { return nextBetween(a, b); }
	public final int t(int a, int b) { return nextBetween(a, b); }

	// -n to n, both included
	public final int nextSpread(int n) { return nextBetween(-n, n); }

	// A consume request's result: nothing is consumed here
	public final void onResult(I0.f_2 result) {
	}
}
