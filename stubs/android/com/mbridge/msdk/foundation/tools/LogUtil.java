// Stand-in for Mintegral's LogUtil: writes to the Android log.
package com.mbridge.msdk.foundation.tools;

import android.util.Log;

public final class LogUtil {
    public static void logError(String tag, String message, Throwable error) {
        Log.e(tag, String.valueOf(message), error);
    }
}
