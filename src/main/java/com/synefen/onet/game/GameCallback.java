/*
 * Events a running game reports, plus a hook for running code on the main thread.
 */
package com.synefen.onet.game;

public interface GameCallback {
    void onProgress(int secondsRemaining);
    void runOnMainThread(Runnable runnable);
    void onPauseChanged(boolean paused);
    void onLevelUpdated(int mode, int level);
    void onReset();
    void onTimerTick(int secondsRemaining);
    void onFinish();
}
