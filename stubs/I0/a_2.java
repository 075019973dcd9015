// Stand-in for Google Play Billing (a billing service not had here), under the names the project
// calls: only the members used.
// Acknowledge request parameters: the purchase token l.
package I0;

public final class a_2 {
	public String l;

	public a_2(int kind) {
	}
}
