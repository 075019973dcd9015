// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A pending fragment transaction commit.
package androidx.activity;

public class j_2 {
	public boolean committed;
	public static void a(j_2 commit) { commit.committed = true; }
}
