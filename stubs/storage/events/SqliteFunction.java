// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A step run against the event store's database.
package storage.events;

public interface SqliteFunction {
	Object apply(Object db);
}
