// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A continuation: resumed with a result.
package i2;

public interface d_2 {
	void resume(Object result);
}
