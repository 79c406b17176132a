// Stand-in for the ad SDK's AdSlot: the placement an ad was requested for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final String codeId;
    private final String bidAdm;
    private final int nativeAdType;

    public AdSlot(String codeId, String bidAdm, int nativeAdType) {
        this.codeId = codeId;
        this.bidAdm = bidAdm;
        this.nativeAdType = nativeAdType;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getBidAdm() {
        return bidAdm;
    }

    public int getNativeAdType() {
        return nativeAdType;
    }
}
