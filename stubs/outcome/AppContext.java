// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Hands the platform's answer (or its error) to a pending call.
package outcome;

import android.os.OutcomeReceiver;

public class AppContext implements OutcomeReceiver {
	public final pending.PendingCall call;
	public AppContext(pending.PendingCall call) { this.call = call; }
	@Override public void onResult(Object result) { call.resume(result); }
	@Override public void onError(Throwable error) { call.resume(error); }
}
