// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// WorkManager's registry and its processor.
package app.work;

public class WorkerRegistry {
	public final Processor processor = new Processor();
	public static class Processor { public boolean startWork(String id, app.dialog.AlertDialog2 runtimeExtras) { return false; } }
}
