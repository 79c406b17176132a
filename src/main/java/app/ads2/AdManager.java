/*
 * Runs three waterfall ad slots, interstitial (type 1), rewarded (type 2) and rewarded
 * interstitial (type 3), each an ordered list of units. Adding the first unit to a slot starts
 * loading at index 0, and each unit's UnitListener reports back with its index. A failure moves
 * loading to the next unit, a success records that unit as the slot's ready ad, and a failure on
 * the last unit marks the slot exhausted. Show and request calls read that state and recheck the
 * ad in a posted runnable; a dismissal clears the slot and restarts loading from index 0.
 */
package app.ads2;

import app.App;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.synefen.onet.Onet;

public class AdManager implements AdHost {
    private final App core;
    private boolean debugLog;

    private Array<BaseInterstitial> interstitials;
    private Array<BaseRewarded> rewards;
    private Array<BaseRewarded> rewardInters;

    /**
     * Set when the last unit of the slot fails to load; the next show or request on that slot
     * clears it through reloadSlot.
     */
    private boolean interstitialExhausted;
    private boolean rewardExhausted;
    private boolean rewardInterExhausted;
    /**
     * The unit that last reported a successful load for each slot; null until one does, and again
     * after reloadSlot.
     */
    private BaseInterstitial loadedInterstitial;
    private BaseRewarded loadedReward;
    private BaseRewarded loadedRewardInter;
    /**
     * Time in ms of the last counted interstitial show; -1 means none yet, which sends
     * showInterstitial into its first-request branch.
     */
    private long lastInterstitialTime = -1;
    /**
     * When true, interstitials are skipped and the banner is forced hidden; the rewarded paths do
     * not read it.
     */
    private boolean disabled = false;
    /**
     * Host for banner visibility and event logs; calls made while it is null are dropped.
     */
    private AdHost listener;
    private boolean showOnFirstRequest = true;

    public AdManager(App core) {
        this.core = core;
        interstitials = new Array<>();
        rewards = new Array<>();
        rewardInters = new Array<>();
    }

    /**
     * Resets a slot to the start of its waterfall. The ready ad and exhausted flag are cleared at
     * once, so show calls report no ad until a unit loads again; loading unit 0 is posted, not run
     * here. An unknown type does nothing.
     */
    private void reloadSlot(int type) {
        if (type == 1) {
            loadedInterstitial = null;
            interstitialExhausted = false;
            // begin reload
            core.uiThreadManager.post(new Runnable() {
                @Override
                public void run() {
                    if (interstitials.size > 0) {
                        BaseInterstitial unit = interstitials.get(0);
                        // start loading again from the first unit
                        unit.load();
                    }
                }
            });
        } else if (type == 2) {
            loadedReward = null;
            rewardExhausted = false;
            core.uiThreadManager.post(new Runnable() {
                @Override
                public void run() {
                    if (rewards.size > 0) {
                        BaseRewarded unit = rewards.get(0);
                        // start loading again from the first unit
                        unit.load();
                    }
                }
            });
        } else if (type == 3) {
            loadedRewardInter = null;
            rewardInterExhausted = false;
            core.uiThreadManager.post(new Runnable() {
                @Override
                public void run() {
                    if (rewardInters.size > 0) {
                        BaseRewarded unit = rewardInters.get(0);
                        // start loading again from the first unit
                        unit.load();
                    }
                }
            });
        }
    }

    /**
     * Records the reporting unit as the slot's ready ad; an index outside the list is ignored, but
     * the debug line still prints. A later success from another unit replaces the earlier one.
     */
    private void onLoaded(int position, int type, String message) {
        if (type == 1) {
            if (position < interstitials.size && position >= 0) {
                loadedInterstitial = interstitials.get(position);
            }
        } else if (type == 2) {
            if (position < rewards.size && position >= 0) {
                loadedReward = rewards.get(position);
            }
        } else if (type == 3) {
            if (position < rewardInters.size && position >= 0) {
                loadedRewardInter = rewardInters.get(position);
            }
        }

        if (debugLog) {
            if (type == 1) {
                System.out.println("load inters done: " + message);
            } else if (type == 2) {
                System.out.println("load rewards done: " + message);
            } else if (type == 3) {
                System.out.println("load rewards inter done: " + message);
            }
        }
    }

    /**
     * Advances the waterfall by one unit: with three units, a failure at index 1 loads index 2,
     * and a failure at index 2 (size - 1) sets the exhausted flag. The ready ad is not cleared
     * here.
     */
    private void onLoadFailed(int position, int type, String message) {
        if (type == 1) {
            if (position < interstitials.size - 1) {
                BaseInterstitial unit = interstitials.get(position + 1);
                // begin next load
                unit.load();
            } else {
                // no more loads
                interstitialExhausted = true;
            }
        } else if (type == 2) {
            if (position < rewards.size - 1) {
                BaseRewarded unit = rewards.get(position + 1);
                // begin next load
                unit.load();
            } else {
                // no more loads
                rewardExhausted = true;
            }
        } else if (type == 3) {
            if (position < rewardInters.size - 1) {
                BaseRewarded unit = rewardInters.get(position + 1);
                // begin next load
                unit.load();
            } else {
                // no more loads
                rewardInterExhausted = true;
            }
        }

        if (debugLog) {
            if (type == 1) {
                System.out.println("load inters failed: " + message);
            } else if (type == 2) {
                System.out.println("load rewards failed: " + message);
            } else if (type == 3) {
                System.out.println("load rewards inter failed: " + message);
            }
        }
    }

    /**
     * Runs after an ad closes; the app instance must be an Onet for the cast. The slot is then
     * reloaded from unit 0 so the next show gets a fresh ad.
     */
    private void onDismissed(int type, String message) {
        if (debugLog) {
            if (type == 1) {
                System.out.println("load inters dismiss: " + message);
            } else if (type == 2) {
                System.out.println("load rewards dismiss: " + message);
            } else if (type == 3) {
                System.out.println("load rewards inter dismiss: " + message);
            }
        }

        ((Onet) App.getInstance()).dismissAds();

        // dismissed
        reloadSlot(type);
    }

    /**
     * Without a ready ad the callback gets onClosed at once, with no reward, and an exhausted slot
     * is restarted. Otherwise the ad is checked again inside the posted runnable, because it can
     * be cleared in between.
     */
    public void showReward(AdCallback callback) {
        if (loadedReward == null || rewardExhausted) {
            if (callback != null)
                callback.onClosed();
            if (rewardExhausted) {
                // make them reload
                reloadSlot(2);
            }
        } else {
            RewardCallbackWrapper wrapper = new RewardCallbackWrapper(callback);
            core.uiThreadManager.post(new Runnable() {
                @Override
                public void run() {
                    if (loadedReward != null && loadedReward.isLoaded()) {
                        wrapper.onShown();
                        loadedReward.showWithCallback(wrapper);

                        // notify listener
                        logEvent("ad_reward_show");
                    } else {
                        wrapper.onClosed();
                    }
                }
            });
        }
    }

    /**
     * Same flow as showReward, for slot 3 and with its own event name.
     */
    public void showRewardInter(AdCallback callback) {
        if (loadedRewardInter == null || rewardInterExhausted) {
            if (callback != null)
                callback.onClosed();
            if (rewardInterExhausted) {
                // make them reload
                reloadSlot(3);
            }
        } else {
            RewardCallbackWrapper wrapper = new RewardCallbackWrapper(callback);
            core.uiThreadManager.post(new Runnable() {
                @Override
                public void run() {
                    if (loadedRewardInter != null && loadedRewardInter.isLoaded()) {
                        wrapper.onShown();
                        loadedRewardInter.showWithCallback(wrapper);

                        // notify listener
                        logEvent("ad_reward_inter_show");
                    } else {
                        wrapper.onClosed();
                    }
                }
            });
        }
    }

    @Override
    public void logEvent(String evt) {
        if (listener != null) {
            listener.logEvent(evt);
        }
    }

    /**
     * A unit's waterfall position is its index when added, so call order sets priority. Only the
     * first add starts loading; later units are tried only after earlier ones fail.
     */
    public void addInterstitial(BaseInterstitial inters) {
        interstitials.add(inters);
        inters.setListener(new UnitListener(this, interstitials.size - 1, 1));

        if (interstitials.size == 1) {
            // begin loading
            reloadSlot(1);
        }
    }

    @Override
    public void setBannerVisible(boolean visible) {
        // Banners are hidden when either screen side is 320 px or less, e.g. 480x320; disabled
        // overrides any request to show.
        if (visible) {
            if (Gdx.graphics.getWidth() <= 320
                    || Gdx.graphics.getHeight() <= 320) {
                visible = false;
            }
        }
        final boolean show = disabled ? false : visible;
        core.uiThreadManager.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.setBannerVisible(show);
            }
        });
    }

    /**
     * Same registration as addInterstitial, for slot 3.
     */
    public void addRewardInter(BaseRewarded inters) {
        rewardInters.add(inters);
        inters.setListener(new UnitListener(this, rewardInters.size - 1, 3));

        if (rewardInters.size == 1) {
            // begin loading
            reloadSlot(3);
        }
    }

    /**
     * Same registration as addInterstitial, for slot 2.
     */
    public void addReward(BaseRewarded reward) {
        rewards.add(reward);
        reward.setListener(new UnitListener(this, rewards.size - 1, 2));

        if (rewards.size == 1) {
            // begin loading
            reloadSlot(2);
        }
    }

    /**
     * Tells cb whether a rewarded interstitial could be shown now, without showing it. The no-ad
     * answer is given directly on the calling thread; the checked answer goes through
     * PostedResult.
     */
    public void requestRewardInter(AdListener cb) {
        if (loadedRewardInter == null || rewardInterExhausted) {
            if (cb != null)
                cb.postResult(false);
            if (rewardInterExhausted) {
                // make them reload
                reloadSlot(3);
            }
        } else {
            final PostedResult posted = new PostedResult(cb);
            core.uiThreadManager.post(new Runnable() {
                @Override
                public void run() {
                    if (loadedRewardInter != null && loadedRewardInter.isLoaded()) {
                        posted.postResult(true);
                    } else {
                        posted.postResult(false);
                    }
                }
            });
        }
    }

    /**
     * Same check as requestRewardInter, for the rewarded slot.
     */
    public void requestReward(AdListener cb) {
        if (loadedReward == null || rewardExhausted) {
            if (cb != null)
                cb.postResult(false);
            if (rewardExhausted) {
                // make them reload
                reloadSlot(2);
            }
        } else {
            final PostedResult posted = new PostedResult(cb);
            core.uiThreadManager.post(new Runnable() {
                @Override
                public void run() {
                    if (loadedReward != null && loadedReward.isLoaded()) {
                        posted.postResult(true);
                    } else {
                        posted.postResult(false);
                    }
                }
            });
        }
    }

    public void setListener(AdHost listener) {
        this.listener = listener;
    }

    public void onResume() {
    }

    /**
     * Applies the frequency cap. The first request either shows at once or, when
     * showOnFirstRequest is false, only starts the clock. Later requests show only after
     * interstitialTime seconds since the last counted show; otherwise the callback runs at once.
     */
    public void showInterstitial(DoneCallback callback) {
        if (disabled) {
            if (callback != null) {
                callback.onDone();
            }
            return;
        }

        if (lastInterstitialTime == -1) {
            if (!showOnFirstRequest) {
                // do not show yet
                lastInterstitialTime = TimeUtils.millis();
                if (callback != null) {
                    callback.onDone();
                }
            } else {
                // show right now
                showInterstitialNow(callback, true);
            }
        } else {
            // With interstitialTime 60, a request 45000 ms after the last show is below 60000, so
            // no ad is shown and the callback runs immediately.
            long elapsed = TimeUtils.millis() - lastInterstitialTime;
            // The minimum gap is the remote interstitialTime: 60 means 60000 ms between shows.
            if (elapsed >= core.remoteConfig.getModule(AdConfig.class).interstitialTime * 1000L) {
                showInterstitialNow(callback, true);
            } else {
                if (callback != null) {
                    callback.onDone();
                }
            }
        }
    }

    /**
     * Shows without the time cap. With no ready ad, done runs at once, and an exhausted slot is
     * restarted. With incrementTime false, the ad is shown without resetting the cap clock.
     */
    public void showInterstitialNow(DoneCallback done, boolean incrementTime) {
        if (disabled
                || interstitialExhausted
                || loadedInterstitial == null) {
            if (done != null) {
                done.onDone();
            }
            if (interstitialExhausted) {
                // make them reload
                reloadSlot(1);
            }
        } else {
            core.uiThreadManager.post(new Runnable() {
                @Override
                public void run() {
                    // intercept sound
                    SoundedDoneCallback callback = new SoundedDoneCallback(done);

                    if (loadedInterstitial != null && loadedInterstitial.isLoaded()) {
                        // Set before display so a dismiss raised during show() still reaches the
                        // callback.
                        loadedInterstitial.setDoneCallback(callback);
                        callback.pauseSound();
                        loadedInterstitial.show();

                        // The clock is reset only when an ad was actually shown, so a failed
                        // attempt does not delay the next one.
                        if (incrementTime) {
                            lastInterstitialTime = TimeUtils.millis();
                        }

                        // notify listener
                        logEvent("ad_interstitial_show");
                    } else {
                        callback.onDone();
                    }
                }
            });
        }
    }

    /**
     * Binds one unit to its slot type and fixed index, so that unit's load and dismiss events
     * reach the matching AdManager handlers.
     */
    public static class UnitListener implements BaseInterstitial.AdUnitListener {
        private final int position;
        private int slotType;
        private final AdManager manager;

        public UnitListener(AdManager manager, int position, int slotType) {
            this.manager = manager;
            this.position = position;
            this.slotType = slotType;
        }

        @Override
        public void onDismissed(String message) {
            manager.onDismissed(slotType, message);
        }

        @Override
        public void onLoaded(String message) {
            manager.onLoaded(position, slotType, message);
        }

        @Override
        public void onFailed(String message) {
            manager.onLoadFailed(position, slotType, message);
        }
    }
}
