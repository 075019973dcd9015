// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
package androidx.activity;

public class f_2 {
}
