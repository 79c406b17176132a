/*
 * Drives RewardedAdHolder's load and rewarded callbacks by hand, in the order a shown ad would
 * fire them. It checks that each event reaches the RewardedEventListener exactly once and in that
 * order. The load callback given to setCallback records "loaded". Plain JUnit is enough here,
 * because nothing is posted to a looper.
 */
package com.unity3d.scar.adapter.v1920.ads;

import static org.junit.Assert.assertEquals;

import app.ads.adapter.shared.common.RewardedEventListener;

import com.google.android.gms.ads.AdError;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RewardedAdHolderTest {

    @Test
    public void theRewardIsReportedBetweenOpenAndClose() {
        List<String> events = new ArrayList<>();
        RewardedAdHolder holder = new RewardedAdHolder(null, new RewardedEventListener() {
            @Override
            public void onRewardedAdOpened() {
                events.add("opened");
            }

            @Override
            public void onRewardedAdClosed() {
                events.add("closed");
            }

            @Override
            public void onRewardedAdFailedToShow(AdError adError) {
                events.add("failed");
            }

            @Override
            public void onUserEarnedReward() {
                events.add("reward");
            }
        });
        holder.setCallback(() -> events.add("loaded"));

        holder.getLoadCallback().onRewardedAdLoaded();
        holder.getRewardedCallback().onRewardedAdOpened();
        // The lambda stands for the reward item, and its amount of 5 is never checked. Only the
        // call to onUserEarnedReward is recorded.
        holder.getRewardedCallback().onUserEarnedReward(() -> 5);
        holder.getRewardedCallback().onRewardedAdClosed();

        assertEquals(List.of("loaded", "opened", "reward", "closed"), events);
    }
}
