/*
 * Acts by kind: an OK alert, the launch of a purchase flow, or the restore of owned purchases.
 * show posts this object to the UI thread, where run launches the flow for kind 14 and shows the
 * alert otherwise. For kind 15, onStringReady queries in-app purchases with this as listener, i
 * unlocks each owned product, and the payload's onClick then reports the restore.
 */
package app.dialog;

import android.app.AlertDialog;
import android.text.Editable;
import android.view.KeyEvent;

import app.billing.ConsumeParams;
import app.data.ApiDropPayload;
import app.draw.AppState;
import app.draw.BillingHelper;
import app.draw.StringListener;
import app.game3.GameScene;

import com.android.billingclient.api.Purchase;

import draw.ResultCallback;

import java.util.List;

/**
 * Kind 13: an alert with a title, a message and an OK button, shown on the UI thread. Kind 14
 * (helper, sku, callback): starts the purchase of sku, on the UI thread. Kind 15 (billing, renderer,
 * payload): once the server answers, restores the owned purchases, then runs the payload.
 */
public final class AlertDialog2 implements Runnable, StringListener, I0.k_2 {
	public final String title;
	public final String message;
	public final int kind;
	/**
	 * Kind 14 holds the BillingHelper, the sku and a ResultCallback; kind 15 the BillingHelper,
	 * the GameScene and the ApiDropPayload.
	 */
	public Object first, second, third;

	public AlertDialog2(String title, String message, int kind) {
		this.title = title;
		this.message = message;
		this.kind = kind;
	}

	public AlertDialog2(Object first, Object second, Object third, int kind) {
		this.title = null;
		this.message = null;
		this.kind = kind;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public final void show() {
		// Must run on the UI thread, since dialogs and the billing flow are started from there.
		AppState.renderer.getActivity().runOnUiThread(this);
	}

	@Override
	public final void run() {
		if (kind == 14) {
			BillingHelper helper = (BillingHelper) first;
			// The sku is recorded on the helper before the flow starts.
			helper.pendingPurchase = (String) second;
			((ResultCallback) third).onResult(helper.billingClient.launchBillingFlow(helper.activity, (String) second));
			return;
		}
		// Any kind other than 14 shows the alert; the OK button has no listener and just closes
		// it.
		new AlertDialog.Builder(AppState.renderer.getActivity()).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	@Override
	public final void onStringReady(String reply) {
		// The reply's content is ignored, so even a null reply starts the query.
		ConsumeParams params = new ConsumeParams(2);
		params.productType = "inapp";
		((BillingHelper) first).billingClient.queryPurchases(params, this);
	}

	// The owned purchases: each one's products are unlocked again
	@Override
	public final void i(List purchases) {
		for (Object purchase : purchases) {
			// Each product id of an owned purchase is unlocked again on the GameScene.
			for (String sku : ((Purchase) purchase).a()) ((GameScene) second).setPurchase(sku);
		}
		((ApiDropPayload) third).onClick();
	}

	/**
	 * The emoji key listener's delete and forward delete: removes a whole emoji at the cursor. Only
	 * the emoji library marks emoji in the text and nothing here loads it, so the key goes on.
	 */
	public static boolean handleDelete(Editable text, KeyEvent event, boolean forward) {
		return false;
	}
}
