// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Told when a work item's timer runs out.
package worker;

public interface TimeoutListener {
	void onTimeLimitExceeded(String id);
}
