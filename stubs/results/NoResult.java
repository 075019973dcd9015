// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// The result of a call that yields no value.
package results;

public enum NoResult {
	VALUE
}
