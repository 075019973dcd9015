// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A SQL statement with its argument count.
package billing;

public class SqlQuery {
	public final String sql;
	public final int argCount;
	public SqlQuery(String sql, int argCount) { this.sql = sql; this.argCount = argCount; }
}
