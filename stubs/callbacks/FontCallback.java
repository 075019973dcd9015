// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A font request's callback, told of a failure by its reason code.
package callbacks;

public interface FontCallback {
	void onFailed(int reason);
}
