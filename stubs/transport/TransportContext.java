// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Where an event goes: the backend and its priority.
package transport;

public class TransportContext {
	public String backendName;
	public app.transport.Priority priority;
}
