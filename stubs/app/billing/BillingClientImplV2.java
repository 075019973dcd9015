// Stand-in for Google Play Billing (a billing service not had here), under the names the project
// calls: only the members used.
// The client's request steps.
package app.billing;

import app.core.Localizer;
import app.draw.RandomSource;

public final class BillingClientImplV2 extends BillingClientImpl {
	public BillingClientImplV2() {
		super(null, null);
	}

	public void executeRequest(WorkRequest params, ConstraintState listener) {
		queryProductDetails(params, listener);
	}

	public void consumeAsync(ConsumeParams params, final RandomSource listener) {
		// Never consumes: always answers ERROR_RESULT, unlike Play Billing's consumeAsync.
		later(() -> listener.onResult(ErrorCodes.ERROR_RESULT));
	}

	public void processParams(ConsumeParams params, Localizer listener) {
	}
}
