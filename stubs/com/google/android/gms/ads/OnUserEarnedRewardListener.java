// Stand-in for Google Mobile Ads (an ad service not served here): only the members the game calls.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
	void onUserEarnedReward(RewardItem reward);
}
