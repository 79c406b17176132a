// Stand-in for one of the ad SDK's string decoders (h1681213654219dc): hands back its argument.
// Also gives a handler on the main thread.
package com.bytedance.sdk.component.utils;

import android.os.Handler;
import android.os.Looper;

public class h_2 {
    public static String h1681213654219dc(String s) {
        return s;
    }

    public static Handler getHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
