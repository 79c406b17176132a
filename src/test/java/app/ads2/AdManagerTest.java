/*
 * Drives AdManager with hand-driven units, so the test picks every load result and dismiss, with a
 * real Onet started on the headless backend as the manager's game. Unit counts load and show
 * requests. Its loaded flag changes only through finishLoad or a show, and it reports through
 * notifyLoaded and notifyFailed. The tests cover four cases: a failed load handed on to the next
 * unit in a slot, a slot reloaded after all its units failed, an immediate close when no reward is
 * loaded, and the interstitial interval.
 */
package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.TestGame;

import org.junit.Before;
import org.junit.Test;

public class AdManagerTest {

    /** A unit that records the manager's requests and reports whatever the test tells it. */
    static class Unit extends BaseRewarded {
        int loads;
        int displays;
        boolean loaded;

        /**
         * Sets loaded before notifying, so the manager sees the new isLoaded value as soon as the
         * notice reaches it.
         */
        void finishLoad(boolean ok) {
            loaded = ok;
            if (ok) {
                notifyLoaded("unit");
            } else {
                notifyFailed("unit");
            }
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void load() {
            // Only counts the request; nothing is loaded until the test calls finishLoad.
            loads++;
        }

        @Override
        public void showWithCallback(AdCallback callback) {
            displays++;
            // Spends the ad on show, so the unit needs another load before it can show again.
            loaded = false;
        }
    }

    private AdManager ads;
    private int closes;
    private int rewards;
    private final AdCallback callback = new AdCallback() {
        @Override
        public void onReward(float amount) {
            rewards++;
        }

        @Override
        public void onClosed() {
            closes++;
        }
    };

    @Before
    public void startGame() {
        // Each test gets a fresh manager, so load counts and interval timing don't carry from one
        // test to the next.
        ads = new AdManager(TestGame.startOnet());
    }

    @Test
    public void aFailedUnitHandsOnAndAnExhaustedSlotReloadsOnTheNextRequest() {
        Unit first = new Unit();
        Unit second = new Unit();
        ads.addReward(first);
        ads.addReward(second);
        // Adding a unit asks only the first unit of the slot to load; the second waits until the
        // first has failed.
        assertEquals(1, first.loads);
        assertEquals(0, second.loads);

        first.finishLoad(false);
        assertEquals(1, second.loads);
        second.finishLoad(true);
        ads.showReward(callback);
        assertEquals(0, first.displays);
        // The failed first unit is passed over, and the loaded second one takes the show.
        assertEquals(1, second.displays);

        // Both fail after the dismiss: the next request answers "not ready" and starts over.
        second.notifyDismissed("unit");
        first.finishLoad(false);
        second.finishLoad(false);
        boolean[] ready = {true};
        ads.requestReward(result -> ready[0] = result);
        // ready starts as true, so reading false proves the manager actually answered, and
        // answered "not ready".
        assertFalse(ready[0]);
        // The first unit loaded once when added, and the request that found nothing ready
        // restarted the slot from it, bringing it to a third load.
        assertEquals(3, first.loads);
    }

    @Test
    public void withNothingLoadedTheRewardCloseComesAtOnce() {
        ads.addReward(new Unit());
        ads.showReward(callback);
        // With nothing loaded, the close arrives within showReward itself, and no reward is given.
        assertEquals(1, closes);
        assertEquals(0, rewards);
    }

    @Test
    public void interstitialsKeepTheirInterval() {
        Unit unit = new Unit();
        ads.addInterstitial(unit);
        unit.finishLoad(true);
        ads.showInterstitial(null);
        assertEquals(1, unit.displays);

        // Loaded again after the dismiss, but the next request within the interval is done at once.
        unit.notifyDismissed("unit");
        unit.finishLoad(true);
        int[] done = {0};
        ads.showInterstitial(() -> done[0]++);
        assertEquals(1, unit.displays);
        // Even without a second show, the done callback runs exactly once, because the request
        // falls inside the interval.
        assertEquals(1, done[0]);
    }
}
