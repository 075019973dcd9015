// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// The context work runs in: the shared dispatcher.
package contexts;

public class CoroutineContexts {
	public static final Object context = coroutines.Dispatchers.dispatcher;
}
