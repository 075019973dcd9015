// Stand-in for the WorkManager foreground service internals the project reads (the real field is not
// reachable): the service's notification manager.
package androidx.work.impl.foreground;

import android.app.NotificationManager;

public class SystemForegroundService {
	/**
	 * Never set here; stays null.
	 */
	public NotificationManager mNotificationManager;
}
