// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Makes the timer's thread at its priority.
package worker;

import java.util.concurrent.ThreadFactory;

public class TimerThreadFactory implements ThreadFactory {
	public int priority;
	@Override public Thread newThread(Runnable r) {
		return new Thread(r, "WorkManager-WorkTimer-thread-" + priority);
	}
}
