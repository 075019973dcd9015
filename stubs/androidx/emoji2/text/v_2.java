// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// One emoji's metadata.
package androidx.emoji2.text;

public class v_2 {
	public final Object repo;
	public final int index;
	public v_2(Object repo, int index) { this.repo = repo; this.index = index; }
	public app.support.MetadataTable c() { return new app.support.MetadataTable(); }
	public int b() { return 1; }
}
