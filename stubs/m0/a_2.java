// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A SQLite open-helper factory.
package m0;

public interface a_2 {
	m0.b_2 b(androidx.activity.l_2 configuration);
}
