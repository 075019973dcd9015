// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A result launcher: hands a request code and its intent on.
package x0;

import android.content.Intent;

public interface h_2 {
	void b(int requestCode, Intent intent);
}
