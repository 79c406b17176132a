package com.unity3d.scar.adapter.v1920.ads;

import android.content.Context;

import app.ads.adapter.shared.common.AdErrorHandler;
import app.ads.adapter.shared.common.AdErrors;
import app.ads.adapter.shared.common.units.AdConfiguration;
import app.ads.adapter.shared.common.units.AdUnit;
import app.ads.adapter.shared.common.units.LoadCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.AdInfo;
import com.google.android.gms.ads.query.QueryInfo;

/**
 * The parent class for signal based v19.2.0 ad adapter instances.
 */

public abstract class ScarAdapterBase implements AdUnit {

    /**
     * Protected so subclasses read the same context, configuration, query signals and error
     * handler.
     */
    protected Context context;
    protected AdConfiguration adConfiguration;
    protected QueryInfo queryInfo;
    protected AdErrorHandler errorHandler;

    /**
     * Initializes an adapter for signal based ad retrieval.
     *
     * @param context           The context used to request the ad.
     * @param adConfiguration   The ad configuration for the requested ad.
     * @param queryInfo         The QueryInfo required to load the requested ad.
     * @param errorHandler      Fires any error events to the adapter.
     */
    public ScarAdapterBase(Context context,
                    AdConfiguration adConfiguration,
                    QueryInfo queryInfo,
                    AdErrorHandler errorHandler) {

        this.context = context;
        this.adConfiguration = adConfiguration;
        this.queryInfo = queryInfo;
        this.errorHandler = errorHandler;
    }

    /**
     * Builds a request carrying the query signals and the configured ad string, then hands it to
     * the subclass to load.
     */
    public void load(LoadCallback callback) {
        // Without QueryInfo no request is built and the load callback never fires. Only the error
        // handler hears about it.
        if (queryInfo != null) {
            AdInfo adInfo = new AdInfo(
                    queryInfo, adConfiguration.getAdString());

            AdRequest adRequest = new AdRequest.Builder()
                    .setAdInfo(adInfo)
                    .build();

            loadAdRequest(callback, adRequest);
        } else {
            errorHandler.handleError(AdErrors.queryInfoMissing(adConfiguration));
        }
    }

    /**
     * Loads the AdRequest from the subclass.
     *
     * @param callback  The callback to fire back to when an ad is loaded.
     * @param request   The request that executes the load ad.
     */
    protected abstract void loadAdRequest(LoadCallback callback, AdRequest request);
}
