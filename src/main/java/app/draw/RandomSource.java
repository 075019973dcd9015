package app.draw;

import java.util.Random;

/** Kind 0: the game's random numbers. Bounds named "below" exclude the bound, "between" include both ends. */
public final class RandomSource extends Random {
	public final int kind;

	public RandomSource(int kind) {
		this.kind = kind;
	}

	// 0 to n - 1
	public final int nextIndex(int n) { return nextInt(n); }
	public final int nextBelow(int n) { return nextInt(n); }
	public final int s(int n) { return nextInt(n); }

	// a to b, both included
	public final int nextBetween(int a, int b) { return a + nextInt(b - a + 1); }
	public final int nextIntBetween(int a, int b) { return nextBetween(a, b); }
	public final int nextRange(int a, int b) { return nextBetween(a, b); }
	public final int t(int a, int b) { return nextBetween(a, b); }

	// -n to n, both included
	public final int nextSpread(int n) { return nextBetween(-n, n); }
}
