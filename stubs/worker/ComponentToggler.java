// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Enables or disables an app component.
package worker;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class ComponentToggler {
	public static void setComponentEnabled(Context context, Class component, boolean enabled) { context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, component), enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP); }
}
