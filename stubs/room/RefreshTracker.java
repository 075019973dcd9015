// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Room's invalidation tracker: the database, the refresh flag and the observers.
package room;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class RefreshTracker {
	public RoomDatabase database;
	public final AtomicBoolean pendingRefresh = new AtomicBoolean();
	public final ArrayList observerMap = new ArrayList();
	public Statement cleanupStatement = new Statement();
	public boolean initialized;
	public boolean ensureInitialized() { return initialized; }
	public static class Statement { public int executeUpdate() { return 0; } }
}
