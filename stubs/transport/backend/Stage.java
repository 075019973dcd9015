// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// What a backend is made with: the API key, the endpoint and the log source.
package transport.backend;

public class Stage {
	public String apiKey;
	public String endpoint;
	public String logSource;
}
