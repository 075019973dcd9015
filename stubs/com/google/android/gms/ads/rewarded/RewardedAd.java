// Stand-in for Google Mobile Ads (an ad service not served here): only the members the game calls.
// A load answers later on the main looper with a loaded ad; showing it reports the reward, then
// runs the full-screen callbacks (shown, then dismissed).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedAd {
	public FullScreenContentCallback fullScreenContentCallback;

	public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new RewardedAd()));
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		fullScreenContentCallback = callback;
	}

	public void show(Activity activity, OnUserEarnedRewardListener listener) {
		// Always grants the reward, before any display; the real ad grants it only once earned.
		listener.onUserEarnedReward(new RewardItem());
		if (fullScreenContentCallback == null) return;
		fullScreenContentCallback.onAdShowedFullScreenContent();
		fullScreenContentCallback.onAdDismissedFullScreenContent();
	}
}
