// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// WorkManager's registry: its database of work specs.
package workimpl;

import android.content.Context;

public class WorkerRegistry {
	public final Database database = new Database();
	public static WorkerRegistry getInstance(Context context) { return new WorkerRegistry(); }
	public static class Database { public Dao workSpecDao() { return new Dao(); } }
	/**
	 * Always null here; WorkManager's DAO returns the stored spec.
	 */
	public static class Dao { public workmodel.WorkSpec getWorkSpec(String id) { return null; } }
}
