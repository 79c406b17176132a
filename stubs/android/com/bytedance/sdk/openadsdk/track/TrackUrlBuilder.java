// Stand-in for the ad SDK's TrackUrlBuilder: the tracking URLs to call, blanks left out and, when
// asked, each URL once.
package com.bytedance.sdk.openadsdk.track;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class TrackUrlBuilder {
    public static List<String> build(List<String> urls, boolean distinct) {
        List<String> built = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                if (!TextUtils.isEmpty(url) && !(distinct && built.contains(url))) {
                    built.add(url);
                }
            }
        }
        return built;
    }
}
