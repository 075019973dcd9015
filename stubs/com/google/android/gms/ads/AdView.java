// Stand-in for Google Mobile Ads (an ad service not served here): only the members the game calls.
// The banner shows nothing; its load answers later on the main looper with "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
	public String adUnitId;
	public AdSize adSize;
	public AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdSize(AdSize size) {
		adSize = size;
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest request) {
		// Always reports "No fill." on the main looper; the real banner requests an ad that may
		// load.
		new Handler(Looper.getMainLooper()).post(() -> {
			if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError("No fill."));
		});
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
