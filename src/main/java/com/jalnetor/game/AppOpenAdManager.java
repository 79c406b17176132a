/*
 * Loads and shows a single app open ad, and keeps a loaded ad usable for less than four hours.
 * loadAd starts a request unless one is already in flight or a fresh ad is held. showAd displays
 * the held ad; once it is dismissed or fails to show, the ad is dropped and the next load begins.
 * The isLoading and isShowing flags are set here and cleared in SDK callbacks, so requests and
 * shows cannot overlap.
 */
package com.jalnetor.game;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenAdManager {
    private AppOpenAd appOpenAd = null;
    private boolean isLoading = false;
    private boolean isShowing = false;

    /**
     * Wall-clock milliseconds of the last successful load. It is 0 before any load, which is
     * harmless because isAdAvailable checks the ad for null first.
     */
    private long loadTime = 0;

    private boolean isAdAvailable() {
        // An expired ad counts as unavailable, so loadAd will request a replacement even while the
        // old ad is still referenced.
        return appOpenAd != null && wasLoadedWithin(4);
    }

    public interface ShowCallback { void onResult(boolean shown); }

    private void showAdWithCallback(@NonNull Activity activity, @NonNull ShowCallback callback) {
        // Returns without calling the callback, so showAd's onComplete does not run while another
        // ad is on screen.
        if (isShowing) {
            Log.d("AppOpenAdManager", "The app open ad is already showing.");
            return;
        }

        if (!isAdAvailable()) {
            Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
            callback.onResult(false);
            // The caller gets false at once instead of waiting, and a later call may find the ad
            // that this request loads.
            loadAd(activity);
            return;
        }

        Log.d("AppOpenAdManager", "Will show ad.");
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {

            @Override
            public void onAdDismissedFullScreenContent() {
                // The ad must be cleared before loadAd is called, because loadAd returns early
                // while a still-fresh ad is held.
                appOpenAd = null;
                isShowing = false;
                Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
                callback.onResult(true);
                loadAd(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                appOpenAd = null;
                isShowing = false;
                Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                callback.onResult(false);
                loadAd(activity);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
            }
        });
        // Set before show so that any call made while the ad opens is turned away.
        isShowing = true;
        appOpenAd.show(activity);
    }

    /**
     * Check if ad was loaded less than n hours ago.
     */
    private boolean wasLoadedWithin(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        // With numHours 4 the limit is 14,400,000 ms. An ad loaded 3 h 59 min ago (14,340,000 ms)
        // is still usable; at exactly 4 h it is not.
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /** Request an ad. */
    public void loadAd(Context context) {
        // Do not load ad if there is an unused ad or one is already loading.
        if (isLoading || isAdAvailable()) {
            return;
        }

        isLoading = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                context,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                request,
                2,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        AppOpenAdManager.this.appOpenAd = ad;
                        AppOpenAdManager.this.appOpenAd.setImmersiveMode(true);
                        AppOpenAdManager.this.isLoading = false;
                        // Only a successful load stamps the time. A failed load leaves both the ad
                        // and the timestamp unchanged.
                        AppOpenAdManager.this.loadTime = (new Date()).getTime();
                        Log.d("AppOpenAdManager", "onAdLoaded.");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        AppOpenAdManager.this.isLoading = false;
                        Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                    }
                });
    }


    public void showAd(@NonNull Activity activity, Runnable onComplete) {

        showAdWithCallback(activity, new ShowCallback() {
            @Override public void onResult(boolean shown) {
                // onComplete runs only after the ad was shown and dismissed. It does not run when
                // nothing was ready or when showing failed.
                if (onComplete != null && shown) onComplete.run();
            }
        });
    }
}
