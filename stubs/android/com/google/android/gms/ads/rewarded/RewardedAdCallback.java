// Stand-in for Google Mobile Ads' legacy RewardedAdCallback (19.x API): events of a rewarded ad's
// showing.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdError;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public void onRewardedAdFailedToShow(AdError adError) {
    }

    public void onUserEarnedReward(RewardItem reward) {
    }
}
