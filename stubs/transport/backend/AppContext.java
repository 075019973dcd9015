// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A backend that events are sent through.
package transport.backend;

public interface AppContext {
	String name();
}
