// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A growable array of records.
package collection;

public class RecordStore {
	public int size;
	public Object[] slots = new Object[10];
}
