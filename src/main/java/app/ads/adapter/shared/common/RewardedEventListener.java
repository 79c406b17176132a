package app.ads.adapter.shared.common;

import com.google.android.gms.ads.AdError;

/**
 * Hears the events of a rewarded ad's showing.
 */
public interface RewardedEventListener {
    void onRewardedAdOpened();

    void onRewardedAdClosed();

    /**
     * Only show failures arrive here; load results are not reported.
     */
    void onRewardedAdFailedToShow(AdError adError);

    void onUserEarnedReward();
}
