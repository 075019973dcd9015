// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Finds the factory of a backend by its name: the one backend here is cct.
package support;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

public class Localizer {
	public final Context context;
	public final int kind;
	public Localizer(Context context, int kind) { this.context = context; this.kind = kind; }
	public CctBackendFactory getFactory(String name) {
		return "cct".equals(name) ? new CctBackendFactory() : null;
	}
}
