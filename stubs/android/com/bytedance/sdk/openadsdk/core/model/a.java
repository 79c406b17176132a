// Stand-in for one of the ad SDK's string decoders (a1681213654217dc): hands back its argument.
package com.bytedance.sdk.openadsdk.core.model;

public class a {
    public static String a1681213654217dc(String s) {
        return s;
    }
}
