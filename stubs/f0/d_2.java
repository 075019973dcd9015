// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A profile installer's diagnostics callback.
package f0;

import java.io.Serializable;

public interface d_2 {
	void d(int code, Serializable data);
	void l();
}
