// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// The shared task executor: work runs on its background thread.
package tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutors {
	private static final TaskExecutors INSTANCE = new TaskExecutors();
	public final Delegate delegate = new Delegate();
	public static TaskExecutors getInstance() { return INSTANCE; }
	public static class Delegate {
		public final Executor executor = Executors.newSingleThreadExecutor();
	}
}
