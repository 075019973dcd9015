// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A SQLite open-helper callback.
package A;

public class d_2 {
}
