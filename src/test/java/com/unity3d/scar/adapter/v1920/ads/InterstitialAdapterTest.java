/*
 * Tests InterstitialAdapter and InterstitialAdListener by recording every event as a string in one
 * list. The listener's events, the load callback ("callback") and the error handler (events::add)
 * all write to that list, so each assertion checks both which events happened and their order.
 * Work the adapter posts to the Android main looper runs only when a test calls idle() on it. The
 * tests cover a load and show that succeed, a load that fails on an empty ad unit id, the adString
 * passed to each AdInfo, the listener forwarding events on its own, and a missing QueryInfo.
 */
package com.unity3d.scar.adapter.v1920.ads;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mockConstruction;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.ads.adapter.shared.common.InterstitialEventListener;
import app.ads.adapter.shared.common.units.AdConfiguration;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.query.AdInfo;
import com.google.android.gms.ads.query.QueryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric supplies a working Android Looper, Handler and Activity inside a plain JVM test.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdapterTest {

    /**
     * JUnit creates a new test class instance for each test method, so each test starts with an
     * empty list.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The first argument is the ad unit id, as the error message in the last test shows. The
     * second is the adString that the AdInfo capture test reads.
     */
    private final AdConfiguration configuration = new AdConfiguration("unit1", "adString");

    private final InterstitialEventListener listener = new InterstitialEventListener() {
        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            events.add("failed: " + adError.getMessage());
        }

        @Override
        public void onAdOpened() {
            events.add("opened");
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onAdClosed() {
            events.add("closed");
        }
    };

    @Test
    public void anAdLoadsShowsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdapter adapter = new InterstitialAdapter(activity, new QueryInfo("signals"), configuration,
                events::add, listener);

        adapter.load(() -> events.add("callback"));
        // The first idle runs the posted load and records "loaded" and then "callback". The second
        // idle runs the show and records "opened" and then "closed". Without these calls the
        // posted work would not run before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        adapter.show(activity);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("loaded", "callback", "opened", "closed"), events);
    }

    @Test
    public void aFailedLoadReachesTheListener() {
        // The empty ad unit id makes the load fail. The listener receives the "no ad unit id"
        // message, and neither the callback nor the error handler records anything.
        InterstitialAdapter adapter = new InterstitialAdapter(null, new QueryInfo("signals"),
                new AdConfiguration("", "adString"), events::add, listener);

        adapter.load(() -> events.add("callback"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("failed: no ad unit id"), events);
    }

    @Test
    public void eachRequestCarriesItsConfigurationsAdString() {
        List<Object> adStrings = new ArrayList<>();
        // Every AdInfo built inside the try block is replaced by a mock, and its constructor
        // argument 1 is recorded. Only AdInfo objects built during load() itself are captured,
        // because no looper idle happens here.
        try (MockedConstruction<AdInfo> adInfos = mockConstruction(AdInfo.class,
                (adInfo, context) -> adStrings.add(context.arguments().get(1)))) {
            for (String adString : List.of("first", "second")) {
                new InterstitialAdapter(null, new QueryInfo("signals"), new AdConfiguration("unit1", adString),
                        events::add, listener).load(() -> events.add("callback"));
            }
        }

        assertEquals(List.of("first", "second"), adStrings);
    }

    @Test
    public void clicksReachOnlyTheListenerAndLoadsAlsoTheCallback() {
        // The listener is tested without an adapter. A click is forwarded only to the listener,
        // while a load also runs the callback after onAdLoaded.
        InterstitialAdListener adListener = new InterstitialAdListener(null, listener);
        adListener.setCallback(() -> events.add("callback"));

        adListener.getAdListener().onAdClicked();
        adListener.getAdListener().onAdLoaded();

        assertEquals(List.of("clicked", "loaded", "callback"), events);
    }

    @Test
    public void missingQueryInfoGoesToTheErrorHandler() {
        // A null QueryInfo stops the load at once: only the error handler's message is recorded,
        // with no looper idle needed.
        InterstitialAdapter adapter = new InterstitialAdapter(null, null, configuration, events::add, listener);

        adapter.load(() -> events.add("callback"));

        assertEquals(List.of("Missing query info for ad unit unit1"), events);
    }
}
