/*
 * Checks that DataSaver still hands out AudioSettings with music and sound on when the saved
 * "gameData" entry cannot be read. The headless backend is started once for the class, and the
 * saved data is cleared before each test.
 */
package app.data;

import static org.junit.Assert.assertTrue;

import app.TestGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DataSaverTest {

    @BeforeClass
    public static void startBackend() {
        TestGame.startBackend();
    }

    @Before
    public void clearSavedData() {
        // Cleared and flushed before each test, so data saved by an earlier test can't reach this
        // one.
        Preferences preferences = Gdx.app.getPreferences("gameData");
        preferences.clear();
        preferences.flush();
    }

    @Test
    public void unreadableSavedDataFallsBackToDefaults() {
        Preferences preferences = Gdx.app.getPreferences("gameData");
        preferences.putString("gameData", "not saved data");
        preferences.flush();

        // The saver is created after the unreadable entry is flushed, so it meets that entry when
        // building the model.
        AudioSettings settings = new DataSaver().getModel(AudioSettings.class);
        assertTrue(settings.getMusicOn());
        assertTrue(settings.getSoundOn());
    }

}
