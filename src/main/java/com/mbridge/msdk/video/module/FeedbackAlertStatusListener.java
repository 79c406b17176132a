/*
 * Relays a feedback alert's lifecycle to the end card's web view. Each callback builds a small
 * JSON object with a numeric status (1 when shown, 2 when closed or submitted), Base64-encodes it,
 * and fires it as the onFeedbackAlertStatusNotify event on the held view's webView.
 */
package com.mbridge.msdk.video.module;

import android.util.Base64;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.feedback.FeedbackAlertListener;
import com.mbridge.msdk.foundation.tools.LogUtil;
import com.mbridge.msdk.mbsignalcommon.windvane.WindVaneEventDispatcher;

import org.json.JSONObject;

final class FeedbackAlertStatusListener implements FeedbackAlertListener {

    /**
     * The view whose webView receives every event; it is set once in the constructor.
     */
    final MBridgeH5EndCardView view;

    FeedbackAlertStatusListener(MBridgeH5EndCardView view) {
        this.view = view;
    }

    @Override
    public final void onAlertShown() {
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // Without an SDK context the status is left out, and an empty object "{}" is still
            // encoded and sent.
            if (SdkController.getInstance().getContext() != null) {
                jsonObject.put("status", 1);
            }
            json = jsonObject.toString();
        } catch (Throwable e) {
            LogUtil.logError("MBridgeBaseView", e.getMessage(), e);
        }

        // NO_WRAP keeps the payload on one line. If building the JSON threw, json stays empty, so
        // an empty payload is encoded and sent.
        json = Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
        WindVaneEventDispatcher.getInstance().fireEvent(this.view.webView, "onFeedbackAlertStatusNotify", json);
    }

    @Override
    public final void onAlertClosed() {
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            if (SdkController.getInstance().getContext() != null) {
                jsonObject.put("status", 2);
            }
            json = jsonObject.toString();
        } catch (Throwable e) {
            LogUtil.logError("MBridgeBaseView", e.getMessage(), e);
        }

        json = Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
        WindVaneEventDispatcher.getInstance().fireEvent(this.view.webView, "onFeedbackAlertStatusNotify", json);
    }

    @Override
    public final void onAlertSubmitted(String reason) {
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            if (SdkController.getInstance().getContext() != null) {
                // A submission reports status 2, the same as closing.
                jsonObject.put("status", 2);
            }
            json = jsonObject.toString();
        } catch (Throwable e) {
            LogUtil.logError("MBridgeBaseView", e.getMessage(), e);
        }

        json = Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
        WindVaneEventDispatcher.getInstance().fireEvent(this.view.webView, "onFeedbackAlertStatusNotify", json);
    }
}
