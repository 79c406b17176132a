// Stand-in for one of the ad SDK's string decoders (DynamicUnlockView1681213654206dc): hands back its argument.
package com.bytedance.sdk.component.adexpress.widget;

public class DynamicUnlockView {
    public static String DynamicUnlockView1681213654206dc(String s) {
        return s;
    }
}
