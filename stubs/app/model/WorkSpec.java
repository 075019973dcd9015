// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A stored work request.
package app.model;

public class WorkSpec {
	public String name;
	public boolean b() { return true; }
}
