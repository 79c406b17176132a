/*
 * Gives the game its Android platform services: initAppConfig places the banner, createGame builds
 * the game, and onCreate fills the game's SocialManager with a delegate that calls the game
 * service, the app open ad manager and the game's rate method. A login request stores playNow in
 * the launcher, and the connection listener reads it back when sign-in succeeds, then posts the
 * account details and that flag to the game. Activity results go to both the base activity and the
 * game service.
 */
package com.jalnetor.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RelativeLayout;

import app.core.AppConfig;
import app.core.GameActivity;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.synefen.onet.Onet;
import com.synefen.onet.social.SocialManager;

/**
 * Starts Onet with the default config and the banner at the bottom, and gives its SocialManager
 * the Play Games sign-in, leaderboards and achievements, the store page and the app open ad.
 */
public class AndroidLauncher extends GameActivity<Onet> {

    /** Leaderboard ids by the game's board number: classic, continue. */
    private static final int[] LEADERBOARDS = {R.string.leaderboard_classic, R.string.leaderboard_continue};
    /** Achievement ids by the game's number: classic levels 1, 3, 5, 7, 10, 15, 21 and 30 passed. */
    private static final int[] ACHIEVEMENTS = {R.string.achievement_level_1, R.string.achievement_level_3,
            R.string.achievement_level_5, R.string.achievement_level_7, R.string.achievement_level_10,
            R.string.achievement_level_15, R.string.achievement_level_21, R.string.achievement_level_30};

    private final GameService gameService = new GameService();
    private final AppOpenAdManager appOpenAdManager = new AppOpenAdManager();
    /**
     * Set by each login request and read when sign-in succeeds; it stays false until the first
     * request.
     */
    private boolean playNow;

    @Override
    public void initAppConfig(AppConfig appConfig) {
        // The banner sits at the bottom, centred.
        appConfig.settings.layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        appConfig.settings.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        appConfig.settings.layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }

    @Override
    public Onet createGame() {
        return new Onet();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameService.initialize(this, new GameService.ConnectionListener() {
            @Override
            public void onSignedIn() {
                final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(AndroidLauncher.this);
                final Uri photo = account.getPhotoUrl();
                // Copied before posting, so the game gets the flag as it stood at sign-in, not the
                // value a later login call might write.
                final boolean now = playNow;
                // postRunnable runs loginSuccess on the libGDX render thread, where the rest of
                // the game's state is handled.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The photo URL reaches the game as a string, or as null when the account
                        // has none.
                        game.loginSuccess(account.getId(), account.getDisplayName(),
                                photo == null ? null : photo.toString(), account.getIdToken(), now);
                    }
                });
            }
        });
        game.socialManager.setDelegate(new SocialManager() {
            @Override
            public void login() {
                // A login without an argument is a login with playNow false.
                login(false);
            }

            @Override
            public void login(boolean playNow) {
                AndroidLauncher.this.playNow = playNow;
                gameService.signIn();
            }

            @Override
            public void showLoginDialog(boolean playNow) {
                // No dialog is shown here; the request goes straight to sign-in.
                login(playNow);
            }

            @Override
            public void showAppOpenAd(final Runnable onDone) {
                // The ad is shown from Android's UI thread, and onDone goes on to the ad manager
                // with it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appOpenAdManager.showAd(AndroidLauncher.this, onDone);
                    }
                });
            }

            @Override
            public void openLeaderboard(int board) {
                // The board number is ignored; the full list of leaderboards opens.
                gameService.showAllLeaderboards();
            }

            @Override
            public void showLeaderboard(int board) {
                // board indexes LEADERBOARDS, 0 for classic and 1 for continue; any other number
                // throws ArrayIndexOutOfBoundsException.
                gameService.showLeaderboard(getString(LEADERBOARDS[board]));
            }

            @Override
            public void submitScore(int board, int value) {
                gameService.submitScore(getString(LEADERBOARDS[board]), value);
            }

            @Override
            public void unlockAchievement(int achievement) {
                // The number indexes ACHIEVEMENTS; for example, 2 gives the level 5 achievement
                // and 7 the level 30 one.
                gameService.unlockAchievement(getString(ACHIEVEMENTS[achievement]));
            }

            @Override
            public void openSocial() {
                // App.rate opens the Play Store URL from the config on Android.
                game.rate();
            }
        });
        // Loading starts at creation, before the game first asks for the ad.
        appOpenAdManager.loadAd(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gameService.onActivityResult(requestCode, resultCode, data);
    }
}
