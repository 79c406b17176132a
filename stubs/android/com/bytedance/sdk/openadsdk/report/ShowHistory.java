// Stand-in for the ad SDK's ShowHistory: the latest shows, as ad id and tag.
package com.bytedance.sdk.openadsdk.report;

import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;

import java.util.ArrayDeque;
import java.util.Deque;

public final class ShowHistory {
    private static final Deque<String> shows = new ArrayDeque<>();

    public static synchronized void add(MaterialMeta info, String tag) {
        shows.addFirst(info.getAdId() + ":" + tag);
        if (shows.size() > 20) {
            shows.removeLast();
        }
    }
}
