// Stand-in for the ad SDK's TagUtils: an ad's events are tagged with its slot's code id; none
// without a slot.
package com.bytedance.sdk.openadsdk.util;

import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;

public final class TagUtils {
    public static String getTag(MaterialMeta info) {
        if (info == null || info.getAdSlot() == null) {
            return null;
        }
        return info.getAdSlot().getCodeId();
    }
}
