// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A future.
package app.concurrent;

/**
 * No addListener here.
 */
public interface ListenableFuture {
	Object get() throws java.util.concurrent.ExecutionException, InterruptedException;
}
