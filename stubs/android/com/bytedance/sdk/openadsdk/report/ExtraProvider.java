// Stand-in for the ad SDK's ExtraProvider: adds data of its own to an event.
package com.bytedance.sdk.openadsdk.report;

public interface ExtraProvider {
    boolean isEnabled();

    Object getData();

    void fill(j.a.c_2 json);
}
