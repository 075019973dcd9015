// Stand-in for Google Mobile Ads (an ad service not served here): only the members the game calls.
// A load answers later on the main looper with a loaded ad.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class AdManagerInterstitialAd extends InterstitialAd {
	public static void load(Context context, String adUnitId, AdManagerAdRequest request,
			final AdManagerInterstitialAdLoadCallback callback) {
		// Always succeeds, unlike the real load, which can fail.
		new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new AdManagerInterstitialAd()));
	}
}
