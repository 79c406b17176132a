/*
 * Starts AndroidLauncher under Robolectric and checks each point where the Android side reaches
 * the game: the keyboard and UI-thread managers, analytics, the ad units built from remote config,
 * interstitial timing, the banner, a scene2d input field edited through a native EditText, Play
 * Games sign-in with scores and achievements, and an app-open ad. libGDX's render thread does not
 * run, so runGameThread runs the runnables posted to the game by hand. Several tests start the
 * launcher twice, because remote values are fetched at one start and only take effect at the next.
 * The signed-in account is cleared after every test.
 */
package com.jalnetor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;

import app.ads.InterstitialAdWrapper;
import app.ads.RewardedAdWrapper;
import app.ads.interstitial.InterstitialAdapter;
import app.ads.rewarded.RewardedAdapter;
import app.ads.rewarded.RewardedInterstitialAdapter;
import app.ads2.AdCallback;
import app.ads2.AdManager;
import app.data.DataStore;
import app.ui.InputField;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.m;
import com.synefen.onet.Onet;
import com.synefen.onet.board.RemoteGameConfig;
import com.synefen.onet.save.GameData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @After
    public void signOut() {
        // Cleared after each test, so a sign-in in one test doesn't make the next one start signed
        // in.
        GoogleSignIn.setAccount(null);
    }

    private static AndroidLauncher start() {
        // setup takes the activity through create, start and resume; idling the main looper then
        // runs what those steps posted to the main thread.
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    /** What libGDX's render thread does with the runnables posted to it. */
    private static void runGameThread(AndroidLauncher launcher) {
        // Copied and then cleared before running, so a runnable that posts again queues for a
        // later call instead of changing the list during this pass.
        Array<Runnable> posted = new Array<>(launcher.getRunnables());
        launcher.getRunnables().clear();
        for (Runnable runnable : posted) {
            runnable.run();
        }
    }

    private static List<Class<?>> units(AdManager ads, String slot) throws Exception {
        // Reads the manager's private slot array by its field name through reflection; if the
        // field is renamed, getDeclaredField throws NoSuchFieldException.
        Field field = AdManager.class.getDeclaredField(slot);
        field.setAccessible(true);
        List<Class<?>> classes = new ArrayList<>();
        // Classes are listed in slot order, so the assertions also check the order in which the
        // units were added.
        for (Object unit : (Array<?>) field.get(ads)) {
            classes.add(unit.getClass());
        }
        return classes;
    }

    @Test
    public void startsWithItsPlatformPartsAndTheAdUnits() throws Exception {
        // Server values are set before the first start, which fetches them, so that the second
        // start activates them.
        m.e().setServerValue("ad_unit_interstitial", "inter-1");
        m.e().setServerValue("ad_unit_reward", "reward-1,reward-2");
        m.e().setServerValue("ad_unit_reward_inter", "reward-inter-1");
        // A start activates what the start before it fetched.
        start();
        AndroidLauncher launcher = start();
        Onet game = launcher.game;

        // With a null argument, the keyboard manager resolves to the launcher itself.
        assertSame(launcher, game.keyboardManager.resolve(null));
        assertEquals("reward-1,reward-2", game.remoteConfig.getString("ad_unit_reward", null));
        Thread[] ranOn = new Thread[1];
        // The post comes from a separate thread, so the check shows that the runnable crosses over
        // to the main looper instead of running on the caller's thread.
        Thread poster = new Thread(() -> game.uiThreadManager.post(() -> ranOn[0] = Thread.currentThread()));
        poster.start();
        poster.join();
        shadowOf(Looper.getMainLooper()).idle();
        // The runnable runs only once the main looper is idled, and it runs on the main looper's
        // thread.
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);
        game.adsManager.logEvent("ad_check");
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(launcher).getEvents();
        // logEvent reaches Firebase Analytics as the most recent event, under the same name.
        assertEquals("ad_check", events.get(events.size() - 1).first);

        // The interstitial slot holds an adapter for "inter-1" and then a wrapper. The reward slot
        // holds two RewardedAdapter entries, matching the two ids in ad_unit_reward, and then a
        // wrapper.
        assertEquals(Arrays.asList(InterstitialAdapter.class, InterstitialAdWrapper.class), units(game.adsManager, "interstitials"));
        assertEquals(Arrays.asList(RewardedAdapter.class, RewardedAdapter.class, RewardedAdWrapper.class), units(game.adsManager, "rewards"));
        assertEquals(Arrays.asList(RewardedInterstitialAdapter.class), units(game.adsManager, "rewardInters"));
    }

    /**
     * Counts every analytics event with the given name, so a test can compare counts taken before
     * and after its own calls.
     */
    private static int logged(AndroidLauncher launcher, String event) {
        int count = 0;
        for (Pair<String, Bundle> logged : FirebaseAnalytics.getInstance(launcher).getEvents()) {
            if (logged.first.equals(event)) count++;
        }
        return count;
    }

    /** Asks for an interstitial and runs what follows on both threads. */
    private static void showInterstitial(AndroidLauncher launcher) {
        // Idling the looper runs the ad work on the main thread, runGameThread runs the results
        // posted back to the game, and a second idle runs what those results post to the main
        // thread.
        launcher.game.adsManager.showInterstitial(null);
        shadowOf(Looper.getMainLooper()).idle();
        runGameThread(launcher);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void remoteConfigFetchedAtOneStartReachesTheGameAtTheNext() throws Exception {
        m.e().setServerValue("giftDuration", "45");
        m.e().setServerValue("adInterstitialTime", "1");
        // The first start still reads the default 60, because the fetched 45 only becomes active
        // at the next start.
        assertEquals(60, start().game.remoteConfig.getModule(RemoteGameConfig.class).giftDuration);

        AndroidLauncher launcher = start();
        launcher.game.soundManager.loadSettings();
        assertEquals(45, launcher.game.remoteConfig.getModule(RemoteGameConfig.class).giftDuration);
        // Taken as a baseline, so only shows caused by the calls below are counted.
        int shown = logged(launcher, "ad_interstitial_show");
        showInterstitial(launcher);
        showInterstitial(launcher);
        // Two requests back to back give one show, because the second falls inside the interval.
        assertEquals(shown + 1, logged(launcher, "ad_interstitial_show"));
        // The remote interval is 1 s, where the default is 60.
        Thread.sleep(1100);
        showInterstitial(launcher);
        // 1100 ms is past the 1000 ms interval, so the third request shows a second ad.
        assertEquals(shown + 2, logged(launcher, "ad_interstitial_show"));
    }

    @Test
    public void aShownMaxAdLogsItsImpression() {
        AndroidLauncher launcher = start();
        launcher.game.soundManager.loadSettings();
        showInterstitial(launcher);

        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(launcher).getEvents();
        Pair<String, Bundle> impression = events.get(events.size() - 1);
        assertEquals("ad_impression", impression.first);
        assertEquals("ae1c8b9a39e53041", impression.second.getString("ad_unit_name"));
        // The impression is the last event logged, and it carries the shown unit's name and its
        // format.
        assertEquals("INTER", impression.second.getString("ad_format"));
    }

    @Test
    public void aRewardedRequestComesBackWithTheReward() {
        AndroidLauncher launcher = start();
        // The game's create does this on the render thread, which does not run here.
        launcher.game.soundManager.loadSettings();
        float[] reward = new float[1];
        // onClosed does nothing, because only the reward amount is checked.
        launcher.game.adsManager.showReward(new AdCallback() {
            @Override
            public void onReward(float amount) {
                reward[0] = amount;
            }

            @Override
            public void onClosed() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The reward reaches the callback only after the game thread runs what the main thread
        // posted to it.
        runGameThread(launcher);

        // The amount must be exactly 1, since the tolerance is zero.
        assertEquals(1f, reward[0], 0);
    }

    @Test
    public void theBannerHidesAndShows() {
        m.e().setServerValue("banner", "banner-1");
        // Started twice, so the banner id set above is active in the second launcher.
        start();
        AndroidLauncher launcher = start();

        // Hidden through the ad manager and shown through the launcher directly; both calls act on
        // the same bannerAd view.
        launcher.game.adsManager.setBannerVisible(false);
        assertEquals(View.GONE, launcher.bannerAd.getVisibility());
        launcher.setBannerVisible(true);
        assertEquals(View.VISIBLE, launcher.bannerAd.getVisibility());
    }

    @Test
    public void aFocusedInputFieldIsEditedThroughTheLaunchersEditText() {
        AndroidLauncher launcher = start();
        // GL is replaced with a Mockito mock, so building the stage and the font makes no real GL
        // calls.
        Gdx.gl = mock(GL20.class);
        Stage stage = new Stage(new ScreenViewport(), mock(Batch.class));
        launcher.game.stage = stage;
        Skin skin = new Skin();
        // The font reads a .fnt file that ships on libGDX's classpath, with a mocked texture
        // behind its region.
        skin.add("default", new TextField.TextFieldStyle(new BitmapFont(
                new BitmapFont.BitmapFontData(Gdx.files.classpath("com/badlogic/gdx/utils/lsans-15.fnt"), false),
                new TextureRegion(mock(Texture.class)), false), Color.WHITE, null, null, null));
        InputField field = new InputField("ab", skin);
        stage.addActor(field);

        stage.setKeyboardFocus(field);
        // Focusing the field shows the EditText that is the second child of the launcher's root
        // layout, filled with the field's current text.
        EditText editText = (EditText) launcher.rootLayout.getChildAt(1);
        assertEquals(View.VISIBLE, editText.getVisibility());
        assertEquals("ab", editText.getText().toString());
        editText.setText("abc");
        // The field closes before the game thread applies the edit.
        stage.setKeyboardFocus(null);
        runGameThread(launcher);
        // The edit made in the EditText reaches the field even though the field lost focus before
        // the game thread ran.
        assertEquals("abc", field.getText());
    }

    @Test
    public void aPlayGamesSignInLogsTheGameInAndScoresAndAchievementsReachPlayGames() {
        AndroidLauncher launcher = start();
        // The game's create does this on the render thread, which does not run here.
        DataStore.register("otherData", GameData.class);
        // Before a sign-in they are dropped.
        launcher.game.socialManager.submitScore(Onet.LEADER_CLASSIC, 900);
        // Both calls are made before any sign-in; the assertions below show that neither the score
        // of 900 nor achievement 1 is recorded.
        launcher.game.socialManager.unlockAchievement(1);
        // login(true) starts the sign-in activity for a result, which is taken from the shadow and
        // answered below with RESULT_OK.
        launcher.game.socialManager.login(true);
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        GoogleSignInAccount account = new GoogleSignInAccount("g-1", "Player One",
                Uri.parse("https://game.example/p.png"), "id-token");
        // The account is set before the result is delivered, so the launcher finds it while
        // handling the result.
        GoogleSignIn.setAccount(account);
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        launcher.game.socialManager.submitScore(Onet.LEADER_CLASSIC, 1200);
        // What the game calls when classic level 1 is passed.
        launcher.game.socialManager.unlockAchievement(0);

        // Only the score submitted after sign-in is recorded, under the classic leaderboard id
        // from the app's resources.
        assertEquals(Arrays.asList(1200L), Games.getLeaderboardsClient(launcher, account)
                .getSubmittedScores(launcher.getString(R.string.leaderboard_classic)));
        // Achievement 0 is unlocked as the level 1 achievement, and achievement 1, sent before
        // sign-in, is missing from the set.
        assertEquals(Set.of(launcher.getString(R.string.achievement_level_1)),
                Games.getAchievementsClient(launcher, account).getUnlocked());
        // The player's name and avatar reach the game only through a runnable posted to the game
        // thread.
        runGameThread(launcher);
        assertEquals("Player One", launcher.game.getUserInfo().name);
        assertEquals("https://game.example/p.png", launcher.game.getUserInfo().avatar);
    }

    @Test
    public void anAppOpenAdShownThroughTheSocialManagerRunsItsCallback() {
        AndroidLauncher launcher = start();
        boolean[] done = new boolean[1];
        launcher.game.socialManager.showAppOpenAd(() -> done[0] = true);
        shadowOf(Looper.getMainLooper()).idle();

        // The callback has already run after the main looper is idled, without any help from the
        // render thread.
        assertTrue(done[0]);
    }
}
