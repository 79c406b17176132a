// Part of the AppLovin MAX stand-in (MaxInterstitialAd, MaxRewardedAd): loads and shows a
// placeholder ad for one unit, reporting each step from the main looper as the real SDK does.
// Each shown impression goes to the revenue listener with the ad's revenue, 0: nothing is paid.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

abstract class FullscreenAd {

    final Handler handler = new Handler(Looper.getMainLooper());
    final String adUnitId;
    final MaxAd ad;
    MaxAdRevenueListener revenueListener;
    private boolean ready;

    FullscreenAd(final String adUnitId, final MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.ad = new MaxAd() {
            @Override
            public double getRevenue() {
                return 0;
            }

            @Override
            public String getNetworkName() {
                // Always AppLovin here, whereas MAX names whichever network filled the ad.
                return "AppLovin";
            }

            @Override
            public MaxAdFormat getFormat() {
                return format;
            }

            @Override
            public String getAdUnitId() {
                return adUnitId;
            }
        };
    }

    abstract MaxAdListener listener();

    /**
     * Runs the events of one display, from shown to hidden.
     */
    abstract void display(MaxAdListener listener);

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MaxAdListener listener = listener();
                if (adUnitId == null || adUnitId.isEmpty()) {
                    ready = false;
                    if (listener != null) {
                        listener.onAdLoadFailed(adUnitId, new MaxError("no ad unit id"));
                    }
                    return;
                }
                ready = true;
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    public void showAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MaxAdListener listener = listener();
                if (!ready) {
                    if (listener != null) {
                        listener.onAdDisplayFailed(ad, new MaxError("ad not ready"));
                    }
                    return;
                }
                // A shown ad is used up; the next show needs a new load.
                ready = false;
                if (listener != null) {
                    display(listener);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
            }
        });
    }
}
