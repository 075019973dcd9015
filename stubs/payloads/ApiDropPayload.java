// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A font request that carries its callback.
package payloads;

public class ApiDropPayload {
	public Object callback;
}
