// Stand-in for AppLovin MAX's com.applovin.mediation.MaxReward: the reward a rewarded ad grants.
package com.applovin.mediation;

/**
 * Unlike MAX's MaxReward, this stub has no getLabel.
 */
public class MaxReward {

    private final int amount;

    public MaxReward(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
