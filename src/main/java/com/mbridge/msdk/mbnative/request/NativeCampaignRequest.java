/*
 * Turns the response to a native ad request into exactly one subclass callback, or none when the
 * response or its data is null or the request type is neither 0 nor 1. Type 0 delivers campaigns,
 * and type 1 delivers frames. A status of 1 is success; any other status, or a parse that yields
 * no ads or frames, goes to onLoadError with that status and the "msg" field. Type 0 parses on a
 * background executor and posts the result to the main handler, while type 1 parses and calls back
 * on the thread that ran onSuccess. Network failures reach onLoadError through onError.
 */
package com.mbridge.msdk.mbnative.request;

import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.same.net.BaseNetworkRequest;
import com.mbridge.msdk.foundation.same.net.NetworkResponse;
import com.mbridge.msdk.foundation.same.net.error.NetworkError;
import com.mbridge.msdk.foundation.same.net.model.CampaignInfo;
import com.mbridge.msdk.foundation.same.net.utils.NetworkErrorMessages;
import com.mbridge.msdk.foundation.same.thread.ThreadHelper;
import com.mbridge.msdk.out.Frame;

import json.wrapper.JsonObjectWrapper;

import java.util.List;

public abstract class NativeCampaignRequest extends BaseNetworkRequest<JsonObjectWrapper> {
    private final static String TAG = "b";
    /**
     * Selects the branch in onSuccess: 0 for campaigns and 1 for frames; any other value makes
     * onSuccess end without a callback.
     */
    private int requestType;
    private String unitId;

    public final void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public final int getRequestType() {
        return requestType;
    }

    public final void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    @Override
    public void onError(NetworkError error) {
        // The error code is passed through unchanged, and the text comes from NetworkErrorMessages
        // rather than from the server.
        onLoadError(error.code, NetworkErrorMessages.getErrorMessage(error));
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onSuccess(NetworkResponse<JsonObjectWrapper> response) {
        super.onSuccess(response);
        // A null response or null responseData ends here with no callback at all, success or
        // error.
        if (response != null && response.responseData != null) {
            if (requestType == 0) {
                // The campaign list comes from the already-parsed responseData, while the
                // CampaignUnit is parsed separately from the raw jsonBody; both are handed to
                // onCampaignsLoaded together.
                final List<CampaignInfo> campaigns = response.responseData.campaigns;
                final JsonObjectWrapper jsonObject = response.jsonBody;
                final int status = jsonObject.optInt("status");
                if (1 == status) {
                    // Runs only when status is 1, and before parsing, so it still runs even if the
                    // parse later finds no ads.
                    calcRequestTime(System.currentTimeMillis());
                    final String version = jsonObject.optString("version");
                    // Parse off the calling thread, then deliver the result on the main thread
                    ThreadHelper.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Only the exact string "v5" selects the v5 parser; every other
                            // version value uses the default parser.
                            final CampaignUnit unit = "v5".equals(version)
                                    ? CampaignUnit.parseV5CampaignUnit(jsonObject.optJSONObject("data"))
                                    : CampaignUnit.parseCampaignUnit(jsonObject.optJSONObject("data"));
                            ThreadHelper.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // A successful status with an empty ad list is still reported
                                    // as an error; for example, status 1 with zero ads calls
                                    // onLoadError(1, msg).
                                    if (unit != null && unit.getAds() != null && unit.getAds().size() > 0) {
                                        onCampaignsLoaded(campaigns, unit);
                                        // Receives the number of ads delivered, for example 3 for
                                        // a unit with three ads.
                                        saveRequestTime(unit.getAds().size());
                                    } else {
                                        onLoadError(status, jsonObject.optString("msg"));
                                    }
                                }
                            });
                        }
                    });
                } else {
                    onLoadError(status, jsonObject.optString("msg"));
                }
            } else if (requestType == 1) {
                // Unlike type 0, this branch parses synchronously and calls back on the current
                // thread.
                JsonObjectWrapper jsonObject = response.jsonBody;
                final int status = jsonObject.optInt("status");
                if (1 == status) {
                    calcRequestTime(System.currentTimeMillis());
                    String version = jsonObject.optString("version");
                    final CampaignUnit unit;
                    if ("v5".equals(version)) {
                        unit = CampaignUnit.parseV5CampaignUnit(jsonObject.optJSONObject("data"));
                    } else {
                        unit = CampaignUnit.parseCampaignUnit(jsonObject.optJSONObject("data"));
                    }
                    // The same empty check is applied to frames: a unit with status 1 and no
                    // frames is reported through onLoadError with status 1.
                    if (unit != null && unit.getListFrames() != null && unit.getListFrames().size() > 0) {
                        onFramesLoaded(unit.getListFrames());
                        saveRequestTime(unit.getListFrames().size());
                    } else {
                        onLoadError(status, jsonObject.optString("msg"));
                    }
                } else {
                    onLoadError(status, jsonObject.optString("msg"));
                }
            }
        }
    }

    public final String getUnitId() {
        return unitId;
    }

    public abstract void onLoadError(int errorCode, String errorMessage);

    public abstract void onCampaignsLoaded(List<CampaignInfo> adInfoList, CampaignUnit campaignUnit);

    public abstract void onFramesLoaded(List<Frame> frames);
}
