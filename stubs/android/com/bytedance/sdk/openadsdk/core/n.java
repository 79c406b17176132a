// Stand-in for one of the ad SDK's string decoders (n1681213654195dc): hands back its argument.
// Also holds the context the SDK was started with (null until init) and its settings.
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

public class n {
    private static Context context;
    private static final Settings settings = new Settings();

    public static String n1681213654195dc(String s) {
        return s;
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Settings getSettings() {
        return settings;
    }

    public static class Settings {
        private boolean reportEnabled = true;

        public boolean isReportEnabled() {
            return reportEnabled;
        }
    }
}
