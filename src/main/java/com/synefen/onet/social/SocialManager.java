package com.synefen.onet.social;

/**
 * The game's side of the platform services (sign-in, leaderboards, achievements, app-open ads).
 * Each call goes to the platform part the launcher sets; with none set, calls do nothing, except
 * that showAppOpenAd runs its callback at once.
 */
public class SocialManager {

    /**
     * The launcher's platform part. It must not be this same instance, or every call would recurse
     * without end.
     */
    private SocialManager delegate;

    /**
     * Setting null turns every call back into a no-op.
     */
    public void setDelegate(SocialManager delegate) {
        this.delegate = delegate;
    }

    public void login() {
        if (delegate != null) delegate.login();
    }

    public void login(boolean playNow) {
        if (delegate != null) delegate.login(playNow);
    }

    public void showLoginDialog(boolean playNow) {
        if (delegate != null) delegate.showLoginDialog(playNow);
    }

    /**
     * With no delegate, onDone runs at once on the calling thread, so it must not be null then.
     */
    public void showAppOpenAd(Runnable onDone) {
        if (delegate != null) {
            delegate.showAppOpenAd(onDone);
        } else {
            onDone.run();
        }
    }

    public void openLeaderboard(int board) {
        if (delegate != null) delegate.openLeaderboard(board);
    }

    public void showLeaderboard(int board) {
        if (delegate != null) delegate.showLeaderboard(board);
    }

    public void submitScore(int board, int value) {
        if (delegate != null) delegate.submitScore(board, value);
    }

    public void unlockAchievement(int achievement) {
        if (delegate != null) delegate.unlockAchievement(achievement);
    }

    public void openSocial() {
        if (delegate != null) delegate.openSocial();
    }

}
