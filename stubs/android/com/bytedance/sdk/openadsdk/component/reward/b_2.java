// Stand-in for one of the ad SDK's string decoders (b1681213654219dc): hands back its argument.
package com.bytedance.sdk.openadsdk.component.reward;

public class b_2 {
    public static String b1681213654219dc(String s) {
        return s;
    }
}
