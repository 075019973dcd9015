// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A cache keeping the most recently used entries, up to its size.
package app.util;

public class LruCache extends java.util.LinkedHashMap {
	public final int maxSize;
	public LruCache(int maxSize) { super(16, 0.75f, true); this.maxSize = maxSize; }
	@Override protected boolean removeEldestEntry(java.util.Map.Entry eldest) { return size() > maxSize; }
}
