// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// The empty extras.
package app.extras;

public class ExtrasDefaults extends Extras {
	public static final ExtrasDefaults DEFAULTS = new ExtrasDefaults();
}
