/*
 * Plays effects by key through the bank's SoundPool and records each returned stream id under its
 * key in bank.streamIds, which stopAll and clearAll later use to halt them.
 */
package app.audio;

import android.content.Context;

import java.util.ArrayList;

/** Plays the sound effects of its bank through the bank's SoundPool. */
public final class SoundPlayer {
	public final Context context;
	public SoundBank bank;
	public boolean enabled = true;

	public SoundPlayer(Context context) {
		this.context = context;
	}

	// Plays the effect under key once, or looped until stopped
	public final void play(String key, boolean loop) {
		Integer soundId = bank.soundIds.get(key);
		if (!enabled || soundId == null) return;
		// Full volume on both sides, priority 1, normal rate; loop count -1 repeats until stopped,
		// 0 plays once.
		int streamId = bank.soundPool.play(soundId, 1f, 1f, 1, loop ? -1 : 0, 1f);
		ArrayList streams = bank.streamIds.get(key);
		// The list for a key is created on its first play and then reused.
		if (streams == null) bank.streamIds.put(key, streams = new ArrayList());
		streams.add(streamId);
	}

	// Stops every playing effect
	public final void stopAll() {
		// Each list is stopped and emptied, but the keys stay in the map.
		for (ArrayList streams : bank.streamIds.values()) bank.stop(streams);
	}

	// Stops every effect and forgets the streams
	public final void clearAll() {
		// Stops everything first, then also drops every key so the map starts empty.
		stopAll();
		bank.streamIds.clear();
	}
}
