// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Holds a view's animator.
package app.support;

public class ViewAnimatorHolder {
}
