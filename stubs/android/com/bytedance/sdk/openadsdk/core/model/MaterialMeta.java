// Stand-in for the ad SDK's MaterialMeta: an ad's material, read from its JSON.
package com.bytedance.sdk.openadsdk.core.model;

import com.bytedance.sdk.openadsdk.AdSlot;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MaterialMeta {
    private final JSONObject json;

    public MaterialMeta(JSONObject json) {
        this.json = json;
    }

    /** Seconds in a decimal string; 0 when it is not one. */
    public static long parseTime(String time) {
        try {
            return Long.parseLong(time);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getAdId() {
        return json.optString("ad_id");
    }

    public int getAdType() {
        return json.optInt("ad_type");
    }

    public int getAdStyle() {
        return json.optInt("ad_style");
    }

    public int getInteractionType() {
        return json.optInt("interaction_type");
    }

    public int getRenderType() {
        return json.optInt("render_type");
    }

    public String getLogExtra() {
        return json.optString("log_extra");
    }

    public String getExt() {
        return json.optString("ext");
    }

    public String getReportData() {
        return json.optString("report_data");
    }

    public String getPrice() {
        return json.optString("price");
    }

    public String getSource() {
        return json.optString("source");
    }

    public String getTemplateUrl() {
        return json.optString("template_url");
    }

    public long getCreateTime() {
        return json.optLong("create_time");
    }

    public boolean isPreview() {
        return json.optBoolean("is_preview");
    }

    public boolean hasTrackConfig() {
        return json.has("track_config");
    }

    public Map<String, Object> getMediaExtra() {
        JSONObject extra = json.optJSONObject("media_extra");
        if (extra == null) {
            return null;
        }
        Map<String, Object> values = new HashMap<>();
        for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
            String key = keys.next();
            values.put(key, extra.opt(key));
        }
        return values;
    }

    public List<String> getShowTrackUrls() {
        return urls("show_track_urls");
    }

    public List<String> getClickTrackUrls() {
        return urls("click_track_urls");
    }

    private List<String> urls(String name) {
        List<String> urls = new ArrayList<>();
        JSONArray array = json.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.optString(i));
        }
        return urls;
    }

    public AdSlot getAdSlot() {
        JSONObject slot = json.optJSONObject("ad_slot");
        if (slot == null) {
            return null;
        }
        return new AdSlot(slot.optString("code_id"), slot.optString("bid_adm"), slot.optInt("native_ad_type"));
    }
}
