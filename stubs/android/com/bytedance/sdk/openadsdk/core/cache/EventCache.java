// Stand-in for the ad SDK's EventCache: keeps an event's last time on the device.
package com.bytedance.sdk.openadsdk.core.cache;

import android.content.Context;

public final class EventCache {
    public static void save(Context context, String eventName, long timestamp) {
        context.getSharedPreferences("openadsdk_events", Context.MODE_PRIVATE).edit()
                .putLong(eventName, timestamp).apply();
    }
}
