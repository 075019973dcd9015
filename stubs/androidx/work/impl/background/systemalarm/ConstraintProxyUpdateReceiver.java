// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Updates the constraint proxies.
package androidx.work.impl.background.systemalarm;

/**
 * Not a BroadcastReceiver here.
 */
public class ConstraintProxyUpdateReceiver {
	public static final String a = "ConstrntProxyUpdtRecvr";
}
