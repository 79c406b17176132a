package com.jalnetor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.Games;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameServiceTest {

    @After
    public void signOut() {
        GoogleSignIn.setAccount(null);
    }

    @Test
    public void signInResultSignsInAndScoresReachTheLeaderboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameService service = new GameService();
        boolean[] told = new boolean[1];
        service.initialize(activity, () -> told[0] = true);
        service.submitScore("board", 900);
        assertFalse(service.isSignedIn());

        service.signIn();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        GoogleSignInAccount account = new GoogleSignInAccount("1", "Player", null, "token");
        GoogleSignIn.setAccount(account);
        service.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent());
        service.submitScore("board", 1200);

        assertTrue(told[0]);
        assertTrue(service.isSignedIn());
        assertEquals(Arrays.asList(1200L), Games.getLeaderboardsClient(activity, account).getSubmittedScores("board"));
    }
}
