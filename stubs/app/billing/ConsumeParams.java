// Stand-in for Google Play Billing (a billing service not had here), under the names the project
// calls: only the members used.
// A purchases query (by product type) or a consume request (by token).
package app.billing;

public final class ConsumeParams {
	public String productType;
	public String l;

	public ConsumeParams(int kind) {
	}

	public ConsumeParams(ConsumeParams params) {
		productType = params.productType;
		l = params.l;
	}
}
