// Stand-in for the ad SDK's LogUploader: no log server here, so logs go to the Android log.
package com.bytedance.sdk.openadsdk.log;

import android.util.Log;

public final class LogUploader {
    private static final LogUploader instance = new LogUploader();

    public static LogUploader getInstance() {
        return instance;
    }

    public void upload(String type, j.a.c_2 log) {
        Log.i("LogUploader", type + " " + log);
    }
}
