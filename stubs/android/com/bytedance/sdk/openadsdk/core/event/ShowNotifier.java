// Stand-in for the ad SDK's ShowNotifier: notes when an ad was last shown.
package com.bytedance.sdk.openadsdk.core.event;

public final class ShowNotifier {
    private static volatile long lastShownAt;

    public static void notifyShown() {
        lastShownAt = System.currentTimeMillis();
    }
}
