// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Runs blocks of work on its executor.
package dispatch;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CoroutineDispatcher {
	public final Executor executor;
	public CoroutineDispatcher(Executor executor) { this.executor = executor; }
	public static CoroutineDispatcher background() { return new CoroutineDispatcher(Executors.newCachedThreadPool()); }
}
