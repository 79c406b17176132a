// Stand-in for Mintegral's CampaignUnit: the ads and frames of a reply's "data" object, read from
// its "ads" and "frames" arrays (the stand-in reads both reply versions alike).
package com.mbridge.msdk.foundation.entity;

import com.mbridge.msdk.foundation.same.net.model.CampaignInfo;
import com.mbridge.msdk.out.Frame;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CampaignUnit {
    private final List<CampaignInfo> ads = new ArrayList<>();
    private final List<Frame> frames = new ArrayList<>();

    public static CampaignUnit parseCampaignUnit(JSONObject data) {
        if (data == null) {
            return null;
        }
        CampaignUnit unit = new CampaignUnit();
        JSONArray ads = data.optJSONArray("ads");
        for (int i = 0; ads != null && i < ads.length(); i++) {
            unit.ads.add(new CampaignInfo(ads.optJSONObject(i)));
        }
        JSONArray frames = data.optJSONArray("frames");
        for (int i = 0; frames != null && i < frames.length(); i++) {
            unit.frames.add(new Frame(frames.optJSONObject(i)));
        }
        return unit;
    }

    public static CampaignUnit parseV5CampaignUnit(JSONObject data) {
        return parseCampaignUnit(data);
    }

    public List<CampaignInfo> getAds() {
        return ads;
    }

    public List<Frame> getListFrames() {
        return frames;
    }
}
