// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// WorkManager's database and its work spec queries.
package androidx.work.impl;

public class WorkDatabase {
	public Dao n() { return new Dao(); }
	/**
	 * Always null here: finds no spec.
	 */
	public static class Dao { public app.model.WorkSpec h(String id) { return null; } }
}
