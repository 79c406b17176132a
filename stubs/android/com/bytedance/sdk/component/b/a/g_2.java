// Stand-in for one of the ad SDK's string decoders (g1681213654235dc): hands back its argument.
package com.bytedance.sdk.component.b.a;

public class g_2 {
    public static String g1681213654235dc(String s) {
        return s;
    }
}
