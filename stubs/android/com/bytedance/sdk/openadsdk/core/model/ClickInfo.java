// Stand-in for the ad SDK's ClickInfo: where and when an ad was clicked.
package com.bytedance.sdk.openadsdk.core.model;

public class ClickInfo {
    private final float x;
    private final float y;
    private final long time;

    public ClickInfo(float x, float y, long time) {
        this.x = x;
        this.y = y;
        this.time = time;
    }

    public j.a.c_2 toJson() {
        return new j.a.c_2().H("click_x", x).H("click_y", y).D("click_time", time);
    }
}
