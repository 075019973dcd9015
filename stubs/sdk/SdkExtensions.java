// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// The platform's SDK extension version.
package sdk;

import android.os.Build;

public class SdkExtensions {
	public static final SdkExtensions INSTANCE = new SdkExtensions();
	public int getExtensionVersion() { return android.os.ext.SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R); }
}
