// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
package androidx.fragment.app;

public class A_2 {
}
