// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A runnable chosen by kind.
package compat;

public class TaskRunnable implements Runnable {
	public final Object target;
	public final int kind;
	public TaskRunnable(Object target, int kind) { this.target = target; this.kind = kind; }
	@Override public void run() { }
}
