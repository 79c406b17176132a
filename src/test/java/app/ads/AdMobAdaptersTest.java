/*
 * Checks three Google Mobile Ads adapters under Robolectric, without the ad manager. The first
 * test loads each adapter and expects it to report loaded once the main looper has run its queued
 * work. After a show, the same adapter must report not loaded until it loads again. The second
 * test asks each rewarded unit to show before it has loaded, and expects an immediate close on the
 * callback with no reward. The shared callback writes each call into events as a string, so the
 * order and count of calls compare as one list.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.ads.interstitial.InterstitialAdapter;
import app.ads.rewarded.RewardedAdapter;
import app.ads.rewarded.RewardedInterstitialAdapter;
import app.ads2.AdCallback;
import app.ads2.BaseInterstitial;
import app.ads2.BaseRewarded;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Google Mobile Ads units the launcher's AdFactory makes, on their own. */
@RunWith(RobolectricTestRunner.class)
public class AdMobAdaptersTest {

    /**
     * Built and taken through setup to a resumed state, so the adapters load and show against a
     * live activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    private final AdCallback callback = new AdCallback() {
        @Override
        public void onReward(float amount) {
            events.add("reward " + amount);
        }

        @Override
        public void onClosed() {
            events.add("closed");
        }
    };

    @Test
    public void aShownAdIsSpentUntilTheNextLoad() {
        BaseInterstitial[] units = {new InterstitialAdapter(activity, "inter-1", false),
                new RewardedAdapter(activity, "reward-1", false),
                new RewardedInterstitialAdapter(activity, "reward-inter-1", false)};
        for (BaseInterstitial unit : units) {
            unit.load();
            // Idling the main looper runs the load result the adapter posted there; without it
            // isLoaded would still report the state from before the load ended.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(unit.isLoaded());

            unit.show();
            shadowOf(Looper.getMainLooper()).idle();
            // The adapter's class name is the failure message, so a failing run names which of the
            // three kept its ad after showing.
            assertFalse(unit.getClass().getSimpleName(), unit.isLoaded());
        }
    }

    @Test
    public void aRewardedShowBeforeAnyLoadClosesTheCallback() {
        BaseRewarded[] units = {new RewardedAdapter(activity, "reward-1", false),
                new RewardedInterstitialAdapter(activity, "reward-inter-1", false)};
        for (BaseRewarded unit : units) {
            unit.showWithCallback(callback);
        }

        // Two units that each close once with no reward give exactly two "closed" entries; any
        // "reward" entry here would mean a unit paid out with nothing loaded.
        assertEquals(List.of("closed", "closed"), events);
    }
}
