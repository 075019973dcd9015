// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Starts a block in a scope and gives its deferred result.
package coroutines;

import dispatch.CoroutineDispatcher;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class Coroutines {
	// The scope: the dispatcher its blocks run on
	public static Object scope(Object context) { return context; }
	public static FutureTask async(Object scope, Callable block) {
		FutureTask task = new FutureTask(block);
		((CoroutineDispatcher) scope).executor.execute(task);
		return task;
	}
}
