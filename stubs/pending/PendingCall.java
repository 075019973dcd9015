// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A call waiting for the platform's answer: read at once it is suspended; an answer given later goes to the waiting caller.
package pending;

public class PendingCall {
	public final resume.Resumable caller;
	public Object result = suspension.SuspensionState.COROUTINE_SUSPENDED;
	public boolean prepared;
	public PendingCall(Object caller) { this.caller = (resume.Resumable) caller; }
	public void prepare() { prepared = true; }
	public synchronized Object getResult() { return result; }
	public synchronized void resume(Object value) {
		boolean waiting = result == suspension.SuspensionState.COROUTINE_SUSPENDED;
		result = value;
		if (waiting && caller != null) caller.resume(value);
	}
}
