// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Builds the content that a drop hands to a view.
package app.content;

public interface DropPayload {
	Object build();
}
