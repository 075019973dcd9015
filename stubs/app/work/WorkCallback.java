// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Told when a work item has run.
package app.work;

public interface WorkCallback {
	void onExecuted(String id, boolean needsReschedule);
}
