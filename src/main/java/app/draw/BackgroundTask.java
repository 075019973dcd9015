/*
 * Runs one of two jobs on an AsyncTask worker thread, chosen by the mode fixed at construction.
 * target and lock must be set before execute, and what their types must be depends on the mode.
 */
package app.draw;

import android.media.MediaPlayer;
import android.os.AsyncTask;

import app.data.ApiDropPayload;

// Runs work off the UI thread; mode 1 releases a media player
public final class BackgroundTask extends AsyncTask {
    public final int mode;
    public Object target;
    public Object lock;

    public BackgroundTask(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        switch (mode) {
            case 0: {
                Palette nb = (Palette) target;
                ApiDropPayload client = (ApiDropPayload) lock;
                // In mode 0, target is a Palette and lock is an optional ApiDropPayload; whichever
                // of fetch or fetchDefault runs supplies the task's result.
                return client != null ? nb.fetch(client) : nb.fetchDefault(null);
            }
            default: {
                // Any other mode uses lock as the monitor and target as a MediaPlayer. A null lock
                // throws here, while exceptions from stop, reset or release are swallowed.
                synchronized (lock) {
                    try {
                        ((MediaPlayer) target).stop();
                        ((MediaPlayer) target).reset();
                        ((MediaPlayer) target).release();
                    } catch (Exception ignored) {
                    }
                }
                return null;
            }
        }
    }
}
