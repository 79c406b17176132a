/*
 * Checks, under Robolectric, that AppOpenAdManager.showAd called before any ad has loaded does not
 * run its completion callback, even after the main looper has run everything queued on it.
 */
package com.jalnetor.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdManagerTest {

    @Test
    public void nothingIsShownBeforeALoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppOpenAdManager manager = new AppOpenAdManager();
        AtomicInteger completions = new AtomicInteger();

        // Nothing is loaded yet: the first call only starts a load.
        manager.showAd(activity, completions::incrementAndGet);
        // Draining the main looper runs any posted callbacks, so a completion queued for later
        // would be counted before the assertion below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, completions.get());
    }
}
