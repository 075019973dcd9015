// Stand-in for Google Play Billing (a billing service not had here), under the names the project
// calls: only the members used.
// A purchase: its products a() and its JSON c.
package com.android.billingclient.api;

import java.util.ArrayList;

import org.json.JSONObject;

public final class Purchase {
	public final ArrayList<String> products = new ArrayList<>();
	public final JSONObject c = new JSONObject();

	public Purchase(String sku) {
		products.add(sku);
		try {
			// Fixed state, unlike the real purchase, which parses the store's JSON.
			c.put("purchaseState", 1);
			c.put("acknowledged", true);
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public ArrayList<String> a() {
		return products;
	}
}
