// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A worker's failure result.
package androidx.work;

public class k_2 {
}
