// Stand-in for Google Mobile Ads (an ad service not served here): only the members the game calls.
// Showing runs the full-screen callbacks: shown, then dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {
	public FullScreenContentCallback fullScreenContentCallback;

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		fullScreenContentCallback = callback;
	}

	public void show(Activity activity) {
		// Displays nothing; the real ad shows over the activity until dismissed.
		if (fullScreenContentCallback == null) return;
		fullScreenContentCallback.onAdShowedFullScreenContent();
		fullScreenContentCallback.onAdDismissedFullScreenContent();
	}
}
