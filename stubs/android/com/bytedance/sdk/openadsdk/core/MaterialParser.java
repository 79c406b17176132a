// Stand-in for the ad SDK's MaterialParser: reads an ad's material JSON; none without an ad id.
package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;

public final class MaterialParser {
    public static MaterialMeta parse(j.a.c_2 json) {
        if (json == null || json.optString("ad_id").isEmpty()) {
            return null;
        }
        return new MaterialMeta(json);
    }
}
