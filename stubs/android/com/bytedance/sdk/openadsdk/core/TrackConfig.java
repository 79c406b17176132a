// Stand-in for the ad SDK's TrackConfig: the third-party tracking setting saved on the device;
// null when none is saved or there is no context.
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

public final class TrackConfig {
    public static String getValue(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("openadsdk_track", Context.MODE_PRIVATE).getString("track_config", null);
    }
}
