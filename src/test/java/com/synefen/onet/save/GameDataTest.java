/*
 * Checks that GameData values written through one DataSaver can be read back through a new
 * DataSaver, and how GameData notifies its listeners. The class setup starts the test backend,
 * then empties the "gameData" preferences and registers GameData with DataStore under "otherData".
 * The first test sets a continue save, high scores, classic scores, user info and a continue
 * level, then calls save() before reading every value back. The second test registers a listener
 * while another is running and records the order in which the listeners are called.
 */
package com.synefen.onet.save;

import static org.junit.Assert.assertEquals;

import app.TestGame;
import app.data.DataSaver;
import app.data.DataStore;
import app.data.ObservableData;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Array;
import com.synefen.onet.data.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class GameDataTest {

    @BeforeClass
    public static void startBackend() {
        TestGame.startBackend();
        // Empties and flushes these preferences once, before any test in the class runs, so every
        // run starts from the same empty preferences.
        Preferences preferences = Gdx.app.getPreferences("gameData");
        preferences.clear();
        preferences.flush();
        DataStore.register("otherData", GameData.class);
    }

    @Test
    public void savesAndScoresSurviveAReload() {
        DataSaver saver = new DataSaver();
        GameData data = saver.getModel(GameData.class);
        GameSave save = new GameSave();
        save.level = 4;
        save.state = "0,3,3,0";
        data.setSaveContinue(save);
        ScoreEntry entry = new ScoreEntry();
        entry.name = "Ann";
        entry.score = 1200;
        data.setHighScores(Array.with(entry));
        UserInfo user = new UserInfo();
        user.name = "Bo";
        // 5000000000 is above Integer.MAX_VALUE (2147483647), so the matching assertion only
        // passes if bestClassic is read back as a full long and not narrowed to an int.
        user.bestClassic = 5000000000L;
        data.setClassicScores(new UserInfo[] { user });
        data.setUserInfo(user);
        data.setContinueLevel(7);
        saver.save();

        // A second DataSaver is used here, so the assertions check what save() stored and not the
        // objects still held by the first saver.
        GameData reloaded = new DataSaver().getModel(GameData.class);
        assertEquals(4, reloaded.getSaveContinue().level);
        assertEquals("0,3,3,0", reloaded.getSaveContinue().state);
        assertEquals("Ann", reloaded.getHighScores().first().name);
        assertEquals(1200, reloaded.getHighScores().first().score);
        assertEquals(5000000000L, reloaded.getClassicScores()[0].bestClassic);
        assertEquals("Bo", reloaded.getUserInfo().name);
        assertEquals(7, reloaded.getContinueLevel());
    }

    @Test
    public void aListenerAddedDuringANotificationHearsTheNextOne() {
        GameData data = new DataSaver().getModel(GameData.class);
        List<Integer> heard = new ArrayList<>();
        // Trace: setContinueLevel(1) finds heard empty, adds the inner listener and records 1, so
        // the new listener does not hear 1. setContinueLevel(2) records 2 and then the inner
        // listener records -2, giving [1, 2, -2].
        data.addListener("continueLevel", (ObservableData source, String key, Integer old, Integer level) -> {
            // The guard lets the inner listener be added once only; without it every notification
            // would add another one.
            if (heard.isEmpty()) {
                data.addListener("continueLevel", (ObservableData s, String k, Integer o, Integer l) -> heard.add(-l));
            }
            heard.add(level);
        });

        data.setContinueLevel(1);
        data.setContinueLevel(2);

        assertEquals(List.of(1, 2, -2), heard);
    }
}
