/*
 * Receives the interstitial load result for a MainActivity. On success it stores the ad in the
 * activity and attaches a kind-0 FullScreenCallback. On failure it clears the stored ad and
 * resumes the game view's pending action.
 */
package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

import app.reflect.Logger;

import jp.ne.valrevex.android.game.byebye_stress.MainActivity;

public final class InterstitialLoadCallback extends AdManagerInterstitialAdLoadCallback {
    public final MainActivity activity;

    public InterstitialLoadCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        Logger.info("InterstitialAd.onAdFailedToLoad: " + error.getMessage());
        MainActivity activity = this.activity;
        activity.interstitialAd = null;
        // The same call with false that FullScreenCallback makes when an interstitial fails to
        // show, so a failed load and a failed show end the same way.
        activity._gameView.runPendingAction(false);
    }

    @Override
    public final void onAdLoaded(AdManagerInterstitialAd ad) {
        this.activity.interstitialAd = ad;
        ad.setFullScreenContentCallback(new FullScreenCallback(this, 0));
    }
}
