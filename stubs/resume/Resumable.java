// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A caller waiting for a result.
package resume;

public interface Resumable {
	void resume(Object result);
}
