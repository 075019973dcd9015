// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// The base of the sheet behaviours.
package layout;

public abstract class ViewBehavior {
}
