// Stand-in for Mintegral's Frame: one frame of a frame reply.
package com.mbridge.msdk.out;

import org.json.JSONObject;

public class Frame {
    private final JSONObject json;

    public Frame(JSONObject json) {
        this.json = json;
    }
}
