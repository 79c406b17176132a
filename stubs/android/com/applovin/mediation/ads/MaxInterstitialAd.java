// Stand-in for AppLovin MAX's com.applovin.mediation.ads.MaxInterstitialAd: a placeholder
// interstitial that loads for any non-empty unit id and reports displayed, then hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullscreenAd {

    private MaxAdListener listener;

    /**
     * The activity is ignored here, while MAX shows the ad in it.
     */
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    @Override
    MaxAdListener listener() {
        return listener;
    }

    @Override
    void display(final MaxAdListener listener) {
        listener.onAdDisplayed(ad);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdHidden(ad);
            }
        });
    }
}
