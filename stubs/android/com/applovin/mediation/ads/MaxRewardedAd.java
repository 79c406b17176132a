// Stand-in for AppLovin MAX's com.applovin.mediation.ads.MaxRewardedAd: one placeholder rewarded
// ad per unit id that loads for any non-empty id; a display plays through, grants its reward and
// then reports hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullscreenAd {

    /**
     * The amount a watched placeholder grants.
     */
    private static final int REWARD_AMOUNT = 1;

    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private MaxRewardedAdListener listener;

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd rewardedAd = instances.get(adUnitId);
        if (rewardedAd == null) {
            rewardedAd = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, rewardedAd);
        }
        return rewardedAd;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    MaxAdListener listener() {
        return listener;
    }

    @Override
    void display(MaxAdListener listener) {
        final MaxRewardedAdListener rewardedListener = (MaxRewardedAdListener) listener;
        rewardedListener.onAdDisplayed(ad);
        rewardedListener.onRewardedVideoStarted(ad);
        handler.post(new Runnable() {
            @Override
            public void run() {
                rewardedListener.onRewardedVideoCompleted(ad);
                // Here every display grants a fixed reward of 1 without playing anything, while
                // the real SDK grants the unit's configured reward once the user has watched.
                rewardedListener.onUserRewarded(ad, new MaxReward(REWARD_AMOUNT));
                rewardedListener.onAdHidden(ad);
            }
        });
    }
}
