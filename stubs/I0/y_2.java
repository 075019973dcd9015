// Stand-in for Google Play Billing (a billing service not had here), under the names the project
// calls: only the members used.
package I0;

import android.app.Activity;

import app.scene.PurchaseScreen;

public final class y_2 extends c_2 {
	public y_2(q1.e pending, Activity activity) {
		super(pending, activity);
	}

	public y_2(q1.e pending, Activity activity, PurchaseScreen listener) {
		super(pending, activity, listener);
	}
}
