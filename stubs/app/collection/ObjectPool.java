// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A pool of reusable objects.
package app.collection;

public class ObjectPool {
}
