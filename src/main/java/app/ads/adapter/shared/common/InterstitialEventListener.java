package app.ads.adapter.shared.common;

/**
 * Hears the events of an interstitial ad.
 */
public interface InterstitialEventListener {
    void onAdLoaded();

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();
}
