// Stand-in for the ad SDK's AdCounter: counts shows and clicks per ad id.
package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;

import java.util.HashMap;
import java.util.Map;

public final class AdCounter {
    private static final Map<String, Integer> shows = new HashMap<>();
    private static final Map<String, Integer> clicks = new HashMap<>();

    public static synchronized void recordShow(MaterialMeta info) {
        shows.merge(info.getAdId(), 1, Integer::sum);
    }

    public static synchronized void recordClick(MaterialMeta info) {
        clicks.merge(info.getAdId(), 1, Integer::sum);
    }
}
