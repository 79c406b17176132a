package com.unity3d.scar.adapter.v1920.ads;

import android.app.Activity;
import android.content.Context;

import app.ads.adapter.shared.common.AdErrorHandler;
import app.ads.adapter.shared.common.AdErrors;
import app.ads.adapter.shared.common.InterstitialEventListener;
import app.ads.adapter.shared.common.units.AdConfiguration;
import app.ads.adapter.shared.common.units.LoadCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.query.QueryInfo;

/**
 * The interstitial ad instance for signal based ad retrieval.
 */

public class InterstitialAdapter extends ScarAdapterBase {
    /**
     * One InterstitialAd is created per adapter and reused for every load.
     */
    private InterstitialAd interstitialAd;
    private InterstitialAdListener interstitialListener;

    /**
     * Initializes an interstitial instance for signal based ad retrieval.
     *
     * @param context           The context used to request the ad.
     * @param queryInfo         The QueryInfo required to load the requested ad.
     * @param adConfiguration   The ad configuration for the requested ad.
     * @param errorHandler      Fires any error events to the adapter.
     * @param adEventListener   Receives the interstitial ad events.
     */
    public InterstitialAdapter(Context context,
                               QueryInfo queryInfo,
                               AdConfiguration adConfiguration,
                               AdErrorHandler errorHandler,
                               InterstitialEventListener adEventListener) {

        super(context, adConfiguration, queryInfo, errorHandler);

        interstitialAd = new InterstitialAd(this.context);
        // The unit id comes from the configuration once, at construction.
        interstitialAd.setAdUnitId(this.adConfiguration.getAdUnitId());

        interstitialListener = new InterstitialAdListener(
                interstitialAd, adEventListener);
    }

    @Override
    public void show(Activity activity) {
        // Showing before a load finishes reports adNotLoaded through the error handler.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            errorHandler.handleError(AdErrors.adNotLoaded(adConfiguration));
        }
    }

    @Override
    public void loadAdRequest(LoadCallback callback, AdRequest request) {
        // The listener and callback are attached before loadAd so the load event reaches this
        // callback. A later load replaces the previous callback.
        interstitialAd.setAdListener(interstitialListener.getAdListener());
        interstitialListener.setCallback(callback);
        interstitialAd.loadAd(request);
    }
}
