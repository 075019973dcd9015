// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A constraint proxy receiver.
package androidx.work.impl.background.systemalarm;

/**
 * Not a BroadcastReceiver here.
 */
public class ConstraintProxy$BatteryChargingProxy {
}
