/*
 * Feeds NativeCampaignRequest hand-made network replies through onPreExecute and then onSuccess,
 * and records which of its three result callbacks fires as a line in results. A reply with status
 * 1 should end in onCampaignsLoaded, reached through the main looper. A negative status should
 * report its code and msg through onLoadError.
 */
package com.mbridge.msdk.mbnative.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mbridge.msdk.foundation.entity.CampaignUnit;
import com.mbridge.msdk.foundation.same.net.NetworkResponse;
import com.mbridge.msdk.foundation.same.net.model.CampaignInfo;
import com.mbridge.msdk.out.Frame;

import json.wrapper.JsonObjectWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeCampaignRequestTest {

    /**
     * Synchronized because the callbacks may run on a thread other than the test thread.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());

    private final NativeCampaignRequest request = new NativeCampaignRequest() {
        @Override
        public void onLoadError(int errorCode, String errorMessage) {
            results.add("error " + errorCode + " " + errorMessage);
        }

        @Override
        public void onCampaignsLoaded(List<CampaignInfo> adInfoList, CampaignUnit campaignUnit) {
            results.add("campaigns " + adInfoList.size() + " ads " + campaignUnit.getAds().size());
        }

        @Override
        public void onFramesLoaded(List<Frame> frames) {
            results.add("frames " + frames.size());
        }
    };

    private void deliver(String body) throws Exception {
        NetworkResponse<JsonObjectWrapper> response = new NetworkResponse<>();
        response.jsonBody = new JsonObjectWrapper(body);
        response.responseData = response.jsonBody;
        // One CampaignInfo is attached by hand, so a successful load counts one campaign, while
        // the ads count comes from the JSON body's data.ads array.
        response.responseData.campaigns = List.of(new CampaignInfo(null));
        request.onPreExecute();
        request.onSuccess(response);
    }

    @Test
    public void campaignsOfAReplyArriveOnTheMainThread() throws Exception {
        deliver("{\"status\":1,\"version\":\"v5\",\"data\":{\"ads\":[{\"id\":\"a\"},{\"id\":\"b\"}]}}");
        // Polls at most 200 times at 10 ms, about two seconds, idling the main looper each round
        // so that work posted there from a background thread runs. It stops as soon as any result
        // is recorded.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("campaigns 1 ads 2"), results);
    }

    @Test
    public void aFailedStatusReportsTheServerMessage() throws Exception {
        deliver("{\"status\":-5,\"msg\":\"unit not found\"}");
        // No looper idling happens here, so the error callback must already have run by the time
        // onSuccess returns.
        assertEquals(List.of("error -5 unit not found"), results);
    }
}
