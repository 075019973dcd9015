// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A worker's result.
package androidx.work;

public class n_2 {
}
