// Stand-in for Google Play Billing (a billing service not had here), under the names the project
// calls: only the members used.
// Pending-purchases settings.
package q1;

public final class e {
	public final int flags;

	public e(int flags) {
		this.flags = flags;
	}
}
