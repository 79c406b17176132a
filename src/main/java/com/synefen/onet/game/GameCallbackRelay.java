/*
 * Implements the game callbacks by forwarding each one to a replaceable delegate, and drops it
 * while no delegate is set. Level updates are also pushed to the social session as continue or
 * classic progress messages. That push happens only while the session reports a connection, and
 * always before the delegate hears of the update.
 */
package com.synefen.onet.game;

import com.synefen.onet.message.CSUpdateClassic;
import com.synefen.onet.message.CSUpdateContinue;
import com.synefen.onet.network.SocialSession;

public class GameCallbackRelay implements GameCallback {
    private GameCallback callback;

    @Override
    public void onProgress(int secondsRemaining) {
        if (callback != null) {
            callback.onProgress(secondsRemaining);
        }
    }

    @Override
    public void runOnMainThread(Runnable runnable) {
        if (callback != null) {
            callback.runOnMainThread(runnable);
        }
    }

    @Override
    public void onPauseChanged(boolean paused) {
        if (callback != null) {
            callback.onPauseChanged(paused);
        }
    }

    /**
     * May be called at any time, including with null, which turns every later forward into a
     * no-op.
     */
    public void setDelegate(GameCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLevelUpdated(int mode, int level) {
        // Mode 1 reports continue progress, mode 0 the best classic level
        if (mode == 1) {
            // The connected check lives here, because emit itself sends regardless. Example:
            // onLevelUpdated(0, 7) while connected sends a classic update with bestClassic 7, then
            // forwards (0, 7); any mode other than 0 or 1 is only forwarded.
            if (SocialSession.getInstance().isConnected()) {
                CSUpdateContinue csUpdateContinue = new CSUpdateContinue();
                csUpdateContinue.level = level;
                SocialSession.getInstance().emit(csUpdateContinue);
            }
        } else if (mode == 0) {
            if (SocialSession.getInstance().isConnected()) {
                CSUpdateClassic csUpdateClassic = new CSUpdateClassic();
                csUpdateClassic.bestClassic = level;
                SocialSession.getInstance().emit(csUpdateClassic);
            }
        }

        if (callback != null) {
            callback.onLevelUpdated(mode, level);
        }
    }

    @Override
    public void onReset() {
        if (callback != null) {
            callback.onReset();
        }
    }

    @Override
    public void onTimerTick(int secondsRemaining) {
        if (callback != null) {
            callback.onTimerTick(secondsRemaining);
        }
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.onFinish();
        }
    }
}
