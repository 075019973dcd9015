// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A custom tab session and the callback that hears its navigation events.
package n;

import android.os.Bundle;

public class f_2 {
	public Callback l;

	public interface Callback {
		void onNavigationEvent(int event, Bundle extras);
	}
}
