// Stand-in for the ad SDK's Logger: writes to the Android log.
package com.bytedance.sdk.component.utils;

import android.util.Log;

public final class Logger {
    private static final String TAG = "openadsdk";

    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
