// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A float value holder.
package f1;

public class e {
}
