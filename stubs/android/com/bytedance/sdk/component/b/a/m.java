// Stand-in for one of the ad SDK's string decoders (m1681213654235dc): hands back its argument.
package com.bytedance.sdk.component.b.a;

public class m {
    public static String m1681213654235dc(String s) {
        return s;
    }
}
