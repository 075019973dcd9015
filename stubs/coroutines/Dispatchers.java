// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// The shared dispatcher.
package coroutines;

import dispatch.CoroutineDispatcher;

public class Dispatchers {
	public static final CoroutineDispatcher dispatcher = CoroutineDispatcher.background();
}
