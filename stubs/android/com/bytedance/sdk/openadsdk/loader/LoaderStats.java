// Stand-in for the ad SDK's LoaderStats: counts, per resource, the queries a loader answered.
package com.bytedance.sdk.openadsdk.loader;

import com.bykv.vk.openvk.preload.falconx.loader.ILoader;

import java.util.HashMap;
import java.util.Map;

public final class LoaderStats {
    private static final LoaderStats instance = new LoaderStats();
    private final Map<String, Integer> hits = new HashMap<>();

    public static LoaderStats getInstance() {
        return instance;
    }

    /** 0 without a loader, else how many times the loader has been asked for this resource. */
    public synchronized int query(ILoader loader, String resource) {
        if (loader == null) {
            return 0;
        }
        return hits.merge(String.valueOf(resource), 1, Integer::sum);
    }
}
