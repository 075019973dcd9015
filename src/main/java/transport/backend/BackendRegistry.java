/*
 * Creates transport backends by name and caches them; the first request looks up a factory and
 * builds the backend from the stage's API key, endpoint and log source.
 */
package transport.backend;

import support.Localizer;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

public final class BackendRegistry {

    public final HashMap backends = new HashMap();
    public final Localizer factories;
    public final Stage config;

    public BackendRegistry(Context context, Stage config) {
        this.factories = new Localizer(context, 10);
        this.config = config;
    }

    /**
     * Synchronized so each name is created once; unknown names return null without being cached.
     */
    public final synchronized AppContext getBackend(String name) {
        if (backends.containsKey(name)) {
            return (AppContext) backends.get(name);
        }
        CctBackendFactory factory = factories.getFactory(name);
        if (factory == null) {
            return null;
        }
        BackendConfig backendConfig = new BackendConfig(config.apiKey, config.endpoint, config.logSource, name);
        AppContext backend = factory.create(backendConfig);
        backends.put(name, backend);
        return backend;
    }
}
