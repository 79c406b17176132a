/*
 * Adapts one AppLovin MAX interstitial unit to the BaseInterstitial contract. isLoaded, load and
 * show pass straight to the MAX ad. The MAX listener callbacks are turned into notifyLoaded,
 * notifyFailed and notifyDismissed calls that carry the unit id.
 */
package app.ads;

import android.app.Activity;

import app.ads2.BaseInterstitial;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

public class InterstitialAdWrapper extends BaseInterstitial implements MaxAdListener {

    private Activity activity;
    private String adUnitId;
    private MaxInterstitialAd interstitialAd;

    public InterstitialAdWrapper(Activity activity, String adUnitId, MaxAdRevenueListener revenueListener) {
        this.adUnitId = adUnitId;
        this.activity = activity;
        // The listener is attached right after the ad is created and before any load, so no load
        // or display callback can arrive unhandled.
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(revenueListener);
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd.isReady();
    }

    @Override
    public void load() {
        interstitialAd.loadAd();
    }

    @Override
    public void show() {
        interstitialAd.showAd();
    }

    /**
     * A display failure goes through the same notifyDismissed call as a normal close, so the base
     * class sees both outcomes as the end of a show.
     */
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        notifyDismissed(adUnitId);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        notifyDismissed(adUnitId);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        notifyFailed(adUnitId);
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        notifyLoaded(adUnitId);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }
}
