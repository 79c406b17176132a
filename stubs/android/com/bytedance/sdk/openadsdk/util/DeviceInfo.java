// Stand-in for the ad SDK's DeviceInfo: the device facts sent with an event.
package com.bytedance.sdk.openadsdk.util;

import android.content.Context;
import android.os.Build;

public final class DeviceInfo {
    public static Object collect(Context context) {
        j.a.c_2 info = new j.a.c_2().H("model", Build.MODEL).H("brand", Build.BRAND)
                .H("os_version", Build.VERSION.RELEASE);
        if (context != null) {
            info.H("package_name", context.getPackageName());
        }
        return info;
    }
}
