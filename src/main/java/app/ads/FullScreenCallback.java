/*
 * Full-screen content callback shared by interstitial and rewarded ads: kind picks the branch, and
 * the owning MainActivity is reached through the load callback that created this object. For
 * interstitials, dismissal resumes the game view's pending action with true and a failed show
 * resumes it with false. For rewarded ads, dismissal clears the stored ad. Showing either kind
 * clears the activity's stored ad reference, so the same instance is not held after it has
 * appeared.
 */
package app.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.reflect.Logger;

public final class FullScreenCallback extends FullScreenContentCallback {
    // 0: interstitial ad, otherwise rewarded ad.
    public final int kind;
    /**
     * Must be an InterstitialLoadCallback when kind is 0 and a RewardedLoadCallback otherwise,
     * because each branch casts it to that type.
     */
    public final AdLoadCallback callback;

    public FullScreenCallback(AdLoadCallback callback, int kind) {
        super();
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (kind) {
            case 0:
                Logger.info("InterstitialAd: The ad was dismissed.");
                ((InterstitialLoadCallback) this.callback).activity._gameView.runPendingAction(true);
                return;
            default:
                Logger.info("RewardedAd: Ad was dismissed.");
                ((RewardedLoadCallback) this.callback).activity.rewardedAd = null;
                return;
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        switch (kind) {
            case 0:
                Logger.info("InterstitialAd: The ad failed to show. " + error);
                ((InterstitialLoadCallback) this.callback).activity._gameView.runPendingAction(false);
                return;
            default:
                // Unlike the interstitial branch, this neither clears rewardedAd nor touches the
                // game view.
                Logger.info("RewardedAd: Ad failed to show. " + error);
                return;
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        switch (kind) {
            case 0:
                ((InterstitialLoadCallback) this.callback).activity.interstitialAd = null;
                return;
            default:
                ((RewardedLoadCallback) this.callback).activity.rewardedAd = null;
                return;
        }
    }
}
