// Stand-in for one of the ad SDK's string decoders (u1681213654208dc): hands back its argument.
package com.bytedance.sdk.component.utils;

public class u {
    public static String u1681213654208dc(String s) {
        return s;
    }
}
