/*
 * Shared sound-effect state for SoundPlayer: the SoundPool, the pool id of each key, and the list
 * of stream ids each key has started, which stop uses to halt and forget them.
 */
package app.audio;

import android.content.Context;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;

/** The loaded sound effects: pool ids by key, and the streams each key is playing. */
public final class SoundBank {
	public final Context context;
	public SoundPool soundPool;
	public HashMap<String, Integer> soundIds;
	public HashMap<String, ArrayList> streamIds;
	public boolean enabled = true;

	public SoundBank(Context context) {
		this.context = context;
	}

	// Stops the given streams and forgets them
	public final void stop(ArrayList streams) {
		// Stops each stream id in the list, starting from the most recently started.
		for (int i = streams.size() - 1; i >= 0; i--) {
			soundPool.stop((Integer) streams.get(i));
		}
		// Clearing keeps the ids from being stopped again on a later call.
		streams.clear();
	}
}
