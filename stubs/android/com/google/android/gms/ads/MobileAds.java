// Stand-in for Google Mobile Ads' MobileAds: SDK start-up and the global request configuration.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static Context applicationContext;
    private static RequestConfiguration requestConfiguration;

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
