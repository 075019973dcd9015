/*
 * Turns a billing result into an action: a zero a is success and is ignored, and any other value
 * is a failure. With a helper the pending purchase is cleared; otherwise the purchase screen gets
 * an error text carrying the code a and the message b, then moves to state 4.
 */
package draw;

import app.draw.AppState;
import app.draw.BillingHelper;
import app.scene.PurchaseScreen;
import app.util.Drawing;

import I0.f_2;

/**
 * Hears a billing step's result. For the shop (billing setup, product query, acknowledgement) a
 * failure shows the connection error with its code; for a purchase being started, a failure drops
 * the pending purchase.
 */
public final class ResultCallback {
	/**
	 * The constructor used sets exactly one of screen and helper; onResult picks its branch by
	 * testing helper alone.
	 */
	public final PurchaseScreen screen;
	public final BillingHelper helper;

	public ResultCallback(PurchaseScreen screen) {
		this.screen = screen;
		this.helper = null;
	}

	public ResultCallback(BillingHelper helper) {
		this.screen = null;
		this.helper = helper;
	}

	public final void onResult(f_2 result) {
		if (result.a == 0) return;
		if (helper != null) {
			helper.pendingPurchase = null;
			return;
		}
		// The builder already holds the localized error, the code and the opening label when
		// appendWrapped adds result.b and the closing ")".
		screen.message = Drawing.appendWrapped(new StringBuilder().append(AppState.primaryLayer.text("ERROR_CONNECTION"))
				.append("\n(Error code: ").append(result.a).append(", error message: "), result.b, ")");
		screen.changeState(4);
	}
}
