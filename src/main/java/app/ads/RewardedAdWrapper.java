/*
 * Adapts one AppLovin MAX rewarded unit to BaseRewarded and tracks, per show, whether a reward
 * arrived. That flag decides whether closing the ad counts as a failure. Load results go to the
 * base-class notify methods. The reward outcome goes to the AdCallback given for the current show.
 */
package app.ads;

import android.app.Activity;

import app.ads2.AdCallback;
import app.ads2.BaseRewarded;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

/**
 * Wraps one MAX rewarded unit; each show reports its outcome to the AdCallback passed to
 * showWithCallback.
 */
public class RewardedAdWrapper extends BaseRewarded implements MaxRewardedAdListener {

    private AdCallback rewardListener;
    /**
     * Reset by each showWithCallback and set by onUserRewarded, so it only reflects the show in
     * progress.
     */
    private boolean rewarded = false;

    private final Activity activity;
    private String adUnitId;
    private MaxRewardedAd rewardedAd;

    public RewardedAdWrapper(Activity activity, String adUnitId, MaxAdRevenueListener revenueListener) {
        this.adUnitId = adUnitId;
        this.activity = activity;
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(revenueListener);
    }

    @Override
    public boolean isLoaded() {
        return rewardedAd.isReady();
    }

    @Override
    public void load() {
        rewardedAd.loadAd();
    }

    @Override
    public void showWithCallback(AdCallback rewardListener) {
        // Replaces any callback from an earlier show, so only the latest caller hears about this
        // show's reward or close.
        this.rewardListener = rewardListener;
        this.rewarded = false;
        rewardedAd.showAd();
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // No reward is possible when the ad never displayed, so onClosed is called regardless of
        // the rewarded flag.
        notifyDismissed(this.adUnitId);

        if(rewardListener != null) {
            rewardListener.onClosed();
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        notifyDismissed(this.adUnitId);

        // Closing without onUserRewarded in this show counts as a failed reward; if the reward
        // came, onReward was already called and nothing more happens here.
        if(!rewarded) {
            if (rewardListener != null) {
                rewardListener.onClosed();
            }
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        notifyFailed(adUnitId);
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        // Set before the callback runs so that a later onAdHidden skips onClosed. If a reward
        // comes and then the ad hides, the callback gets onReward(amount) only. If the ad hides
        // with no reward, it gets onClosed only.
        this.rewarded = true;

        if(rewardListener != null) {
            rewardListener.onReward(reward.getAmount());
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        notifyLoaded(this.adUnitId);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {

    }
}
