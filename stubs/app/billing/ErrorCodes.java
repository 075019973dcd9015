// Stand-in for Google Play Billing (a billing service not had here), under the names the project
// calls: only the members used.
package app.billing;

public final class ErrorCodes {
	public static final BillingResult OK = new BillingResult(0, "");
	public static final BillingResult USER_CANCELED = new BillingResult(1, "User canceled");
	public static final BillingResult ERROR_RESULT = new BillingResult(6, "Error");
}
