// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// An event's delivery priority.
package app.transport;

public enum Priority {
	DEFAULT, VERY_LOW, HIGHEST
}
