// Stand-in for an obfuscated library internal that no served package holds under this name: only
// the members the project uses.
// A continuation that runs its own step (i) when resumed and hands the step's result to its completion.
package k2;

public abstract class b_2 implements i2.d_2 {
	public final i2.d_2 completion;
	public b_2(i2.d_2 completion) { this.completion = completion; }
	public abstract Object i(Object result);
	@Override public void resume(Object result) {
		Object next = i(result);
		if (completion != null) completion.resume(next);
	}
}
