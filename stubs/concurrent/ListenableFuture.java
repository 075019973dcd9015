// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A future that runs listeners when it completes.
package concurrent;

import java.util.concurrent.Executor;

public interface ListenableFuture {
	void addListener(Runnable listener, Executor executor);
	Object get() throws java.util.concurrent.ExecutionException, InterruptedException;
}
