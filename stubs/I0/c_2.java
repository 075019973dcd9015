// Stand-in for Google Play Billing (a billing service not had here), under the names the project
// calls: only the members used.
package I0;

import android.app.Activity;

import app.billing.BillingClientImpl;
import app.scene.PurchaseScreen;

public class c_2 extends BillingClientImpl {
	/**
	 * Ignores pending and sets no purchases listener.
	 */
	public c_2(q1.e pending, Activity activity) {
		super(activity, null);
	}

	public c_2(q1.e pending, Activity activity, PurchaseScreen listener) {
		super(activity, listener);
	}
}
