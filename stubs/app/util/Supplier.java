// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A value supplier.
package app.util;

public interface Supplier {
	Object get();
}
