/*
 * Shared music state read and written by BgmPlayer: the key-to-resource map, the current key and
 * the single MediaPlayer, all guarded by lock.
 */
package app.audio;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashMap;

/** The music tracks: raw resource ids by key, and the one playing now. */
public final class BgmBank {
	public final Context context;
	public HashMap<String, Integer> bgmIds;
	public boolean active;
	/**
	 * Must be assigned before stop or any BgmPlayer call that locks, since synchronizing on a null
	 * lock throws NullPointerException.
	 */
	public Object lock;
	public boolean enabled = true;
	public String current;
	public MediaPlayer player;

	public BgmBank(Context context) {
		this.context = context;
	}

	// Stops the track under key if it is the one playing
	public final void stop(String key) {
		synchronized (lock) {
			// A key other than current leaves the player running; key must not be null.
			if (player != null && key.equals(current)) {
				player.release();
				// Clearing the field lets play and resumeBgm see that nothing is loaded.
				player = null;
			}
		}
	}
}
