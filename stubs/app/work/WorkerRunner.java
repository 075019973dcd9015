// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// Runs one worker.
package app.work;

public class WorkerRunner {
	public static final String TAG = "WorkerWrapper";
	public Spec spec = new Spec();
	public Object workFuture;
	public Worker worker = new Worker();
	public Object result;
	public boolean finished;
	public void onWorkFinished() { finished = true; }
	public static class Spec { public String name; }
	public static class Worker { public Object startWork() { return null; } }
}
