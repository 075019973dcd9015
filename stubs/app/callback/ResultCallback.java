// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A result consumer.
package app.callback;

public interface ResultCallback {
	void accept(Object result);
}
