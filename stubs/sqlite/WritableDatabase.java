// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A writable database handle.
package sqlite;

public class WritableDatabase {
	public Object sqLiteDatabase;
	public void beginTransaction() { }
	public void setTransactionSuccessful() { }
	public void endTransaction() { }
}
