// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A Room database: its close lock, open helper and query entry.
package room;

import android.database.Cursor;
import android.database.MatrixCursor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class RoomDatabase {
	public final ReentrantReadWriteLock closeLock = new ReentrantReadWriteLock();
	public OpenHelper openHelper = new OpenHelper();
	public boolean writeAheadLogging;
	public Cursor query(billing.SqlQuery query) { return new MatrixCursor(new String[] {"id"}); }
	public static class OpenHelper { public sqlite.WritableDatabase getWritableDatabase() { return new sqlite.WritableDatabase(); } }
}
