/*
 * Receives the rewarded ad load result for a MainActivity: a success stores the ad and attaches a
 * kind-1 FullScreenCallback, while a failure logs the message and clears the stored ad.
 */
package app.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.reflect.Logger;

import jp.ne.valrevex.android.game.byebye_stress.MainActivity;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final MainActivity activity;

    public RewardedLoadCallback(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        Logger.info("RewardedAd.load.onAdFailedToLoad: " + error.getMessage());
        MainActivity activity = this.activity;
        activity.rewardedAd = null;
        activity.getClass();
    }

    @Override
    public final void onAdLoaded(RewardedAd ad) {
        this.activity.rewardedAd = ad;
        // Kind 1 makes FullScreenCallback cast this object to RewardedLoadCallback and clear
        // activity.rewardedAd once the ad shows or is dismissed.
        ad.setFullScreenContentCallback(new FullScreenCallback(this, 1));
    }
}
