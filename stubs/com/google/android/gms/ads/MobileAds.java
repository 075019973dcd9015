// Stand-in for Google Mobile Ads (an ad service not served here): only the members the game calls.
// Initialisation completes later on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
	public static RequestConfiguration requestConfiguration;

	public static void initialize(Context context, final OnInitializationCompleteListener listener) {
		// Only posts completion with an empty status; the real SDK first sets itself up.
		new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
	}

	public static void setRequestConfiguration(RequestConfiguration configuration) {
		requestConfiguration = configuration;
	}
}
