package app.ads.adapter.shared.common;

import com.google.android.gms.ads.LoadAdError;

/**
 * Hears the events of an interstitial ad.
 */
public interface InterstitialEventListener {
    /**
     * Each event marks one stage of a single interstitial's lifecycle.
     */
    void onAdLoaded();

    void onAdFailedToLoad(LoadAdError adError);

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();
}
