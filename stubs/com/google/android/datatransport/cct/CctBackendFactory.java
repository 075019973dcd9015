// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Makes the backend named cct.
package com.google.android.datatransport.cct;

import transport.backend.AppContext;
import transport.backend.BackendConfig;

public class CctBackendFactory {
	public AppContext create(BackendConfig config) {
		return () -> config.name;
	}
}
