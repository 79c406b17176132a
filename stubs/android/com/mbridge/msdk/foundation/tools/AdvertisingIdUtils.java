// Stand-in for Mintegral's AdvertisingIdUtils. No advertising-id provider runs here, so the id is
// empty, as on a device with ad tracking limited.
package com.mbridge.msdk.foundation.tools;

public final class AdvertisingIdUtils {
    public static String getAdvertisingId() {
        return "";
    }
}
