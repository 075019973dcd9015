/*
 * Runs on the UI thread when a shop free-trial button is pressed: it records slot as the pending
 * reward id on rewards, then casts host's activity to MainActivity and asks it to show the
 * rewarded video.
 */
package actions;

import app.ads.GameScreen;

import jp.ne.valrevex.android.game.byebye_stress.MainActivity;

/**
 * A shop free-trial button's action, run on the UI thread: remembers which game's trial the reward
 * is for, then shows the rewarded video.
 */
public final class ActionCallback implements Runnable {
	public final int slot;
	public final GameScreen rewards;
	public final GameScreen host;

	public ActionCallback(int slot, GameScreen rewards, GameScreen host) {
		this.slot = slot;
		this.rewards = rewards;
		this.host = host;
	}

	@Override
	public final void run() {
		rewards.setLastRewardId(slot);
		((MainActivity) host.activity).showRewardVideo();
	}
}
