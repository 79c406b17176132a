// Stand-in for Mintegral's CampaignInfo: one campaign of an ad reply.
package com.mbridge.msdk.foundation.same.net.model;

import org.json.JSONObject;

public class CampaignInfo {
    private final JSONObject json;

    public CampaignInfo(JSONObject json) {
        this.json = json;
    }
}
