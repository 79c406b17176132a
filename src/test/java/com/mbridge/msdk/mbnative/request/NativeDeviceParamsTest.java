/*
 * Checks that NativeDeviceParams.addExtraParams fills RequestParams from the Android context, by
 * matching fragments of the params' query string first in portrait and then in landscape
 * configuration.
 */
package com.mbridge.msdk.mbnative.request;

import static org.junit.Assert.assertTrue;

import com.mbridge.msdk.foundation.same.net.params.RequestParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeDeviceParamsTest {

    @Test
    public void requestParamsComeFromTheContext() {
        RequestParams params = new RequestParams();
        new NativeDeviceParams(RuntimeEnvironment.getApplication()).addExtraParams("unit7", params);
        String query = params.toString();
        // Unit id and platform must open the query. The later values are matched with an ampersand
        // on both sides, so each one is a whole value and is not the last parameter.
        assertTrue(query, query.startsWith("unit_id=unit7&platform=1&"));
        assertTrue(query, query.contains("&package_name=com.jalnetor.game&"));
        assertTrue(query, query.contains("&orientation=1&"));
        assertTrue(query, query.contains("&screen_size=320x470&"));
        assertTrue(query, query.contains("&sdk_version=MAL_16.4.31&"));

        // The land qualifier changes the configuration, and a fresh NativeDeviceParams built on it
        // must report orientation 2 where portrait gave 1.
        RuntimeEnvironment.setQualifiers("land");
        RequestParams landscapeParams = new RequestParams();
        new NativeDeviceParams(RuntimeEnvironment.getApplication()).addExtraParams("unit7", landscapeParams);
        String landscapeQuery = landscapeParams.toString();
        assertTrue(landscapeQuery, landscapeQuery.contains("&orientation=2&"));
    }
}
