// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// The marker of a call whose result comes later.
package suspension;

public enum SuspensionState {
	COROUTINE_SUSPENDED
}
