// Stand-in for Google Play Billing (a billing service not had here), under the names the project
// calls: only the members used.
// It connects, lists the products asked for and never sells: a purchase always ends unpaid (the
// user cancelled), and no product is owned unless a test's own call adds it to owned. Every answer
// comes later on the main looper, as the service's would.
package app.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.core.Localizer;
import app.scene.PurchaseScreen;

import com.android.billingclient.api.Purchase;

import I0.a_2;
import I0.f_2;
import I0.i_2;
import I0.k_2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BillingClientImpl {
	// Products a test has marked owned; nothing else adds to it
	public static final Set<String> owned = new LinkedHashSet<>();

	public final Activity activity;
	public final PurchaseScreen purchasesListener;
	public boolean connected;

	public BillingClientImpl(Activity activity, PurchaseScreen purchasesListener) {
		this.activity = activity;
		this.purchasesListener = purchasesListener;
	}

	public static void later(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	// startConnection
	public void g(final Localizer listener) {
		later(() -> {
			connected = true;
			listener.onBillingSetupFinished(ErrorCodes.OK);
		});
	}

	public void queryProductDetails(WorkRequest params, final ConstraintState listener) {
		final List<i_2> details = new ArrayList<>();
		for (Object product : params.products) details.add(new i_2(((ProductEntry) product).productId));
		later(() -> listener.onProductDetailsResponse(ErrorCodes.OK, details));
	}

	public void queryPurchases(ConsumeParams params, final k_2 listener) {
		final List<Purchase> purchases = new ArrayList<>();
		// Only skus in owned become purchases, where Play Billing reports the account's real
		// purchases.
		for (String sku : owned) purchases.add(new Purchase(sku));
		later(() -> listener.i(purchases));
	}

	// acknowledgePurchase
	public void a(a_2 params, final Localizer listener) {
		later(() -> listener.onAcknowledgePurchaseResponse(ErrorCodes.OK));
	}

	// launchBillingFlow: the purchase ends unpaid
	public f_2 launchBillingFlow(Activity activity, String sku) {
		// Unlike Play Billing, no purchase screen opens: the listener, if set, always gets
		// USER_CANCELED later.
		later(() -> {
			if (purchasesListener != null) purchasesListener.handlePurchaseResult(ErrorCodes.USER_CANCELED, null);
		});
		return ErrorCodes.OK;
	}

	// Logs a result for an API call
	public void x(int api, int reason, f_2 result) {
	}
}
