// Stand-in for Google Mobile Ads (an ad service not served here): only the members the game calls.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public final class AdManagerAdRequest extends AdRequest {
	public static final class Builder {
		public AdManagerAdRequest build() {
			return new AdManagerAdRequest();
		}
	}
}
