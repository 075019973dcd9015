// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A timer's task: when it runs and is still the timer for its id, the id's listener is told.
package worker;

public class TimeoutTask implements Runnable {
	public final WorkTimer timer;
	public final String id;
	public TimeoutTask(WorkTimer timer, String id) { this.timer = timer; this.id = id; }
	@Override public void run() {
		TimeoutListener listener = null;
		synchronized (timer.mLock) {
			if (timer.mTimerMap.remove(id) != null) listener = (TimeoutListener) timer.mListeners.remove(id);
		}
		if (listener != null) listener.onTimeLimitExceeded(id);
	}
}
