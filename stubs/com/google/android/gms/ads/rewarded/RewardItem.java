// Stand-in for Google Mobile Ads (an ad service not served here): only the members the game calls.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
	public int getAmount() {
		// Fixed values; the real item carries the configured reward.
		return 1;
	}

	public String getType() {
		return "reward";
	}
}
