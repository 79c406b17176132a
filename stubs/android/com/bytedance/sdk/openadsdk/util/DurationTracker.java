// Stand-in for the ad SDK's DurationTracker: time since it was made, in milliseconds.
package com.bytedance.sdk.openadsdk.util;

import android.os.SystemClock;

public class DurationTracker {
    private final long start = SystemClock.elapsedRealtime();

    public long getDuration() {
        return SystemClock.elapsedRealtime() - start;
    }
}
