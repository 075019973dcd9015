// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// One backend's settings and its name.
package transport.backend;

public class BackendConfig {
	public final String apiKey, endpoint, logSource, name;
	public BackendConfig(String apiKey, String endpoint, String logSource, String name) {
		this.apiKey = apiKey;
		this.endpoint = endpoint;
		this.logSource = logSource;
		this.name = name;
	}
}
