// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// An open SQLite helper.
package m0;

public interface b_2 {
}
