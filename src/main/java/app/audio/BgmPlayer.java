/*
 * Plays music through the shared BgmBank: play(key, loop) records the key and loop flag, then
 * play() builds a fresh MediaPlayer for the bank's current key. Pause and resume act on that one
 * player under the bank's lock. bank must be set before any call.
 */
package app.audio;

import android.content.Context;
import android.media.MediaPlayer;

/** Plays one music track of its bank at a time through MediaPlayer. */
public final class BgmPlayer {
	public final Context context;
	public BgmBank bank;
	public boolean enabled = true;
	public boolean looping;

	public BgmPlayer(Context context) {
		this.context = context;
	}

	// Starts the track under key, replacing the one playing
	public final void play(String key, boolean loop) {
		// Stops before current changes, because BgmBank.stop only releases the player when its key
		// matches current.
		stop();
		bank.current = key;
		looping = loop;
		play();
	}

	// Starts the current track again from its beginning
	public final void play() {
		// A null current or a key with no resource id gives null, and then nothing is played.
		Integer resId = bank.current == null ? null : bank.bgmIds.get(bank.current);
		if (!enabled || resId == null) return;
		synchronized (bank.lock) {
			if (bank.player != null) bank.player.release();
			bank.player = MediaPlayer.create(context, resId);
			// MediaPlayer.create returns null when the resource can't be prepared; the bank is
			// then left with no player.
			if (bank.player == null) return;
			bank.player.setLooping(looping);
			bank.player.start();
		}
	}

	// Stops the current track
	public final void stop() {
		// Nothing happens when no track was ever chosen.
		if (bank.current != null) bank.stop(bank.current);
	}

	// Pauses the current track
	public final void stopBgm() {
		synchronized (bank.lock) {
			// Only a playing track is paused, so a second call does nothing.
			if (bank.player != null && bank.player.isPlaying()) bank.player.pause();
		}
	}

	// Resumes the paused track
	public final void resumeBgm() {
		synchronized (bank.lock) {
			// While enabled is false the paused track stays paused.
			if (enabled && bank.player != null && !bank.player.isPlaying()) bank.player.start();
		}
	}
}
