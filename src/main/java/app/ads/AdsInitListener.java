/*
 * Callback for the Mobile Ads initialisation; it ignores the per-adapter status it is given and
 * only writes one info line through Logger.
 */
package app.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.reflect.Logger;

/** Logs that the ad service is ready. */
public final class AdsInitListener implements OnInitializationCompleteListener {
	@Override
	public final void onInitializationComplete(InitializationStatus status) {
		Logger.info("MobileAds initialized.");
	}
}
