/*
 * Holds two callback objects for one rewarded ad. The load callback tells a LoadCallback when
 * loading succeeds. The show callback forwards show failure, open, close and reward events to a
 * RewardedEventListener. The getters hand these objects out for the SDK's load and show calls. The
 * LoadCallback is read only when the ad loads, so setCallback must come before that.
 */
package com.unity3d.scar.adapter.v1920.ads;

import app.ads.adapter.shared.common.RewardedEventListener;
import app.ads.adapter.shared.common.units.LoadCallback;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedAdHolder {

    private RewardedAd rewardedAd;
    /**
     * Left null until setCallback runs; while it is null, a successful load has no effect here.
     */
    private LoadCallback callback;
    private RewardedEventListener signalListener;

    public RewardedAdHolder(RewardedAd ad, RewardedEventListener signalListener) {
        this.rewardedAd = ad;
        this.signalListener = signalListener;
    }

    /**
     * Only success is overridden, so a failed load does not reach callback through this object.
     */
    private RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            if (callback != null) {
                callback.onAdLoaded();
            }
        }
    };

    private RewardedAdCallback rewardedCallback = new RewardedAdCallback() {
        /**
         * Ad failed to show.
         */
        @Override
        public void onRewardedAdFailedToShow(AdError adError) {
            signalListener.onRewardedAdFailedToShow(adError);
        }

        /**
         * Ad showed full screen content.
         */
        @Override
        public void onRewardedAdOpened() {
            signalListener.onRewardedAdOpened();
        }

        /**
         * Ad dismissed full screen content.
         */
        @Override
        public void onRewardedAdClosed() {
            signalListener.onRewardedAdClosed();
        }

        /**
         * User earned the reward.
         */
        @Override
        public void onUserEarnedReward(RewardItem reward) {
            // The reward item's type and amount are not passed on; the listener learns only that a
            // reward was earned.
            signalListener.onUserEarnedReward();
        }
    };

    public RewardedAdCallback getRewardedCallback() {
        return this.rewardedCallback;
    }

    public RewardedAdLoadCallback getLoadCallback() {
        return this.loadCallback;
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }
}
