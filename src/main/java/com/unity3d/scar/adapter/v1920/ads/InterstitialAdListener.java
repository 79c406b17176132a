/*
 * Adapts one interstitial's AdListener callbacks to an InterstitialEventListener, forwarding
 * click, close, load, load-failure and open events. The LoadCallback given through setCallback is
 * also told about a successful load. That field is read only when the event fires, so it has to be
 * set before the load completes.
 */
package com.unity3d.scar.adapter.v1920.ads;

import app.ads.adapter.shared.common.InterstitialEventListener;
import app.ads.adapter.shared.common.units.LoadCallback;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAdListener {

    private InterstitialAd interstitialAd;
    /**
     * May stay null, in which case a successful load reaches only adEventListener.
     */
    private LoadCallback callback;
    private InterstitialEventListener adEventListener;

    public InterstitialAdListener(InterstitialAd ad, InterstitialEventListener adEventListener) {
        this.interstitialAd = ad;
        this.adEventListener = adEventListener;
    }

    private AdListener adListener = new AdListener() {
        /* Clicking event. */
        @Override
        public void onAdClicked() {
            adEventListener.onAdClicked();
        }

        /* Close event. */
        @Override
        public void onAdClosed() {
            adEventListener.onAdClosed();
        }

        /* Load completed event. */
        @Override
        public void onAdLoaded() {
            adEventListener.onAdLoaded();
            if (callback != null) {
                callback.onAdLoaded();
            }
        }

        /* Load failed event. */
        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            // Load failures go only to the event listener; the LoadCallback is not told.
            adEventListener.onAdFailedToLoad(adError);
        }

        /* Open event. */
        @Override
        public void onAdOpened() {
            adEventListener.onAdOpened();
        }
    };

    public AdListener getAdListener() {
        return this.adListener;
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }
}
