// Stand-in for Google Mobile Ads (an ad service not served here): only the members the game calls.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
	public void onAdLoaded(T ad) {
	}

	public void onAdFailedToLoad(LoadAdError error) {
	}
}
