// Stand-in for the ad SDK's ReportCallback: told when an event has been sent.
package com.bytedance.sdk.openadsdk.report.callback;

import com.bytedance.sdk.openadsdk.report.AdEvent;

public interface ReportCallback {
    void onReported(AdEvent event);
}
