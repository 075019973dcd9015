// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A corner size.
package q1;

public interface c_2 {
}
