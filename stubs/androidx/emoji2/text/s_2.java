// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A trie node of emoji codepoints.
package androidx.emoji2.text;

public class s_2 {
	public final int capacity;
	public s_2(int capacity) { this.capacity = capacity; }
	/**
	 * Adds nothing to the trie here.
	 */
	public void a(v_2 metadata, int start, int end) { }
}
