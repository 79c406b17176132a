// Stand-in for the ad SDK's PendingLoadRecord: the material of the last load not yet reported.
package com.bytedance.sdk.openadsdk.util;

public final class PendingLoadRecord {
    private static String tag;
    private static String materialJson;
    private static long timestamp;

    public static synchronized void record(String loadTag, String json) {
        tag = loadTag;
        materialJson = json;
        timestamp = System.currentTimeMillis();
    }

    public static synchronized long getTimestamp() {
        return timestamp;
    }

    public static synchronized String getMaterialJson() {
        return materialJson;
    }

    public static synchronized String getTag() {
        return tag;
    }

    public static synchronized void clear() {
        tag = null;
        materialJson = null;
        timestamp = 0;
    }
}
