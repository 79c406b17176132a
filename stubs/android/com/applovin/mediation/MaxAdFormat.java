// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAdFormat: the kind of a full-screen ad.
package com.applovin.mediation;

public class MaxAdFormat {

    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED");

    private final String label;

    private MaxAdFormat(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
