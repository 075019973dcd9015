// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// The emoji library's configuration helper: its metadata mapper and owner.
package app.config;

public class BillingBuilder {
	public Object mapper;
	public Object owner;
}
