// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A growable list of ints.
package app.collection;

public class IntList {
	public int[] values = new int[0];
}
