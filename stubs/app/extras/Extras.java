// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Extras passed to a model factory, by key.
package app.extras;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Extras {
	public final Map values = new LinkedHashMap();
}
