// Stand-in for Google Mobile Ads (an ad service not served here): only the members the game calls.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
	public final int width;
	public final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	// A banner as wide as asked, 50 dp high
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		// The real SDK computes the height from the device instead.
		return new AdSize(width, 50);
	}
}
