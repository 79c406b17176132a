// Stand-in for AppLovin MAX's com.applovin.mediation.MaxRewardedAdListener: the rewarded ad's
// events on top of MaxAdListener's.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);

    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);
}
