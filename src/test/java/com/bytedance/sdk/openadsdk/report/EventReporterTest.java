/*
 * Reports one show and two clicks for an ad parsed from JSON and checks the tag, label and extra
 * JSON of each event once it is sent. Sending doesn't finish on the test thread. eventsOf
 * therefore polls: each round it runs the main looper, sleeps, and reads AdEvent.sent filtered to
 * this ad's id.
 */
package com.bytedance.sdk.openadsdk.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.core.MaterialParser;
import com.bytedance.sdk.openadsdk.core.model.ClickInfo;
import com.bytedance.sdk.openadsdk.core.model.MaterialMeta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    private List<AdEvent> eventsOf(String adId, int count) throws InterruptedException {
        List<AdEvent> events = List.of();
        // At most 200 rounds of 10 ms each, about two seconds plus looper time. After that it
        // returns whatever matched, so a short list fails the size check instead of hanging the
        // run.
        for (int i = 0; i < 200 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // Filtering by ad id leaves out events sent for any other ad.
            events = AdEvent.sent().stream().filter(e -> adId.equals(e.getAdId())).collect(Collectors.toList());
        }
        return events;
    }

    @Test
    public void aShowAndAClickArriveWithTheirFields() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The stand-in decoders hand back "", so every key of the extra JSON is "" and the last
        // value put wins: the price in 1/100000 units for the show, the ad type for the click.
        MaterialMeta info = MaterialParser.parse(
                new j.a.c_2("{\"ad_id\":\"ad42\",\"ad_type\":3,\"price\":\"0.5\"}"));

        EventReporter.reportAdShow(context, info, "banner_ad", null, null);
        EventReporter.reportAdClick(context, "click", info, new ClickInfo(10, 20, 5), "banner_ad", true, null, 1);
        EventReporter.reportAdClick(context, "click_call", info, new ClickInfo(30, 40, 5), "banner_ad", true, null, 1);

        List<AdEvent> events = eventsOf("ad42", 3);
        assertEquals(3, events.size());
        assertEquals("banner_ad", events.get(0).getTag());
        // The show event carries an empty label, while each click carries the label passed to
        // reportAdClick.
        assertEquals("", events.get(0).getLabel());
        // The price "0.5" times 100000 gives the 50000 that the show event carries.
        assertEquals("{\"\":50000}", events.get(0).getExtra().toString());
        assertEquals("banner_ad", events.get(1).getTag());
        assertEquals("click", events.get(1).getLabel());
        // The click's extra holds the ad type 3 taken from the parsed JSON.
        assertEquals("{\"\":3}", events.get(1).getExtra().toString());
        // Events keep the order they were reported in, so the second click lands third.
        assertEquals("click_call", events.get(2).getLabel());
    }
}
