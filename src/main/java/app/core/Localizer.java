/*
 * Acts by kind: a string table, an HTTP reply handler, or a billing listener. As a table, get
 * looks a key up once in the app's resources and caches it, and format fills {key} placeholders
 * from it. As a reply handler, a null reply beeps and shows the connection error; anything else
 * goes on to the callback. As a billing listener it updates the BillingHelper or PurchaseScreen
 * from the result.
 */
package app.core;

import android.content.res.Resources;

import app.billing.ConstraintState;
import app.draw.AppState;
import app.draw.BillingHelper;
import app.draw.GameView;
import app.draw.StringListener;
import app.game3.GameScene;
import app.scene.PurchaseScreen;

import com.android.billingclient.api.Purchase;

import draw.ResultCallback;

import I0.f_2;

import java.util.HashMap;
import java.util.List;

/**
 * Kind 14: the string table, reading the app's string resources by key name in the chosen locale.
 * Kind 16: the reply handler of GameScene.testConnection, handing a reply on to its callback and
 * showing the connection error when there is none. The billing roles: kind 7 names one product of a
 * query (productId, productType); kind 15 hears the billing setup (owner the BillingHelper, data its
 * ResultCallback); kind 17 hears the product details (owner the PurchaseScreen); kind 18 hears that a
 * purchase (data) was acknowledged.
 */
public final class Localizer implements StringListener, ConstraintState {
	/**
	 * Static and shared by every table; it must be set before the first get.
	 */
	public static String packageName;
	public static boolean pending;

	public final int kind;
	public Resources resources;
	/**
	 * Must be assigned before get, which also synchronizes on it, so a table can be read from
	 * several threads.
	 */
	public HashMap<String, String> cache;
	public GameScene game;
	public StringListener callback;
	public Object owner;
	public Object data;
	public String productId;
	public String productType;

	public Localizer(int kind, boolean unused) {
		this.kind = kind;
	}

	public Localizer(Object owner, Object data, int kind, boolean unused) {
		this.kind = kind;
		this.owner = owner;
		this.data = data;
	}

	public Localizer(GameScene game, StringListener callback, int kind) {
		this.kind = kind;
		this.game = game;
		this.callback = callback;
	}

	// The string under key, or "" when there is none
	public final String get(String key) {
		synchronized (cache) {
			String value = cache.get(key);
			if (value == null) {
				// Resource names hold "_" where language tags hold "-" (lang_zh-TW)
				int id = resources.getIdentifier(key.replace('-', '_'), "string", packageName);
				// A missing resource is cached as "" so later calls skip the lookup.
				value = id == 0 ? "" : resources.getString(id);
				cache.put(key, value);
			}
			return value;
		}
	}

	// The text with each "{key}" replaced by that string of the table
	public static String format(String text, Localizer table) {
		// For "Score {points}" the table is asked for "points"; a key it lacks becomes "".
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{(\\w+)\\}").matcher(text);
		StringBuffer out = new StringBuffer();
		while (m.find()) m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(table.get(m.group(1))));
		return m.appendTail(out).toString();
	}

	/**
	 * Every one of these names returns exactly what get does.
	 */
	public final String getString(String key) { return get(key); }
	public final String getText(String key) { return get(key); }
	public final String text(String key) { return get(key); }
	public final String getMessage(String key) { return get(key); }
	public final String lookup(String key) { return get(key); }
	public final String rawText(String key) { return get(key); }
	public final String getRaw(String key) { return get(key); }
	public final String textLong(String key) { return get(key); }
	public final String textLines(String key) { return get(key); }

	@Override
	public final void onStringReady(String value) {
		// HttpPoster gives null when the server can't be reached or answers with an error, so null
		// takes the error path.
		if (value != null) {
			callback.onStringReady(value);
			return;
		}
		// The error text comes from the shared primary table, not from this instance.
		Localizer strings = AppState.primaryLayer;
		game.queueSound("beep");
		GameView.showAlert(strings.get("TITLE_ERROR_INTERNET_CONNECTION"), strings.get("ERROR_INTERNET_CONNECTION"));
	}

	/**
	 * ready becomes true only when the result's a equals 0; the stored callback gets the result
	 * either way.
	 */
	public final void onBillingSetupFinished(f_2 result) {
		((BillingHelper) owner).ready = result.a == 0;
		((ResultCallback) data).onResult(result);
	}

	@Override
	public final void onProductDetailsResponse(f_2 result, List details) {
		PurchaseScreen screen = (PurchaseScreen) owner;
		// Any a other than 0 goes to a ResultCallback for the screen, and the screen's state stays
		// as it was.
		if (result.a != 0) {
			((ResultCallback) new ResultCallback(screen)).onResult(result);
			return;
		}
		// The details are copied into a ComponentList before the screen switches to state 1.
		app.draw.ComponentList products = new app.draw.ComponentList();
		for (Object detail : details) products.add(detail);
		screen.products = products;
		screen.changeState(1);
	}

	public final void onAcknowledgePurchaseResponse(f_2 result) {
		PurchaseScreen screen = (PurchaseScreen) owner;
		// On a nonzero a the screen's state stays as it was; otherwise the acknowledged purchase
		// is applied before the switch to state 3.
		if (result.a != 0) {
			new ResultCallback(screen).onResult(result);
			return;
		}
		PurchaseScreen.onPurchaseAcknowledged(screen, (Purchase) data);
		screen.changeState(3);
	}
}
