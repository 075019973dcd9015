// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A settable future.
package app.future;

public class FutureSetter {
	public Object value;
	public Throwable error;
	public void setFuture(Object future) { value = future; }
	public void setException(Throwable error) { this.error = error; }
	public Object get() throws java.util.concurrent.ExecutionException, InterruptedException { if (error != null) throw new java.util.concurrent.ExecutionException(error); return value; }
}
