// Stand-in for Google Play Billing (a billing service not had here), under the names the project
// calls: only the members used.
package app.billing;

public final class BillingResult extends I0.f_2 {
	public BillingResult(int code, String message) {
		super(code, message);
	}
}
