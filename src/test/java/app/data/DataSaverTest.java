package app.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DataSaverTest {

    private static HeadlessApplication application;

    @BeforeClass
    public static void startBackend() {
        application = new HeadlessApplication(new ApplicationAdapter() {});
    }

    @AfterClass
    public static void stopBackend() {
        application.exit();
    }

    @Before
    public void clearSavedData() {
        Preferences preferences = Gdx.app.getPreferences("gameData");
        preferences.clear();
        preferences.flush();
    }

    @Test
    public void savedSettingsSurviveAReload() {
        DataSaver saver = new DataSaver();
        AudioSettings settings = saver.getModel(AudioSettings.class);
        assertTrue(settings.getMusicOn());
        settings.setMusicOn(false);
        saver.save();

        AudioSettings reloaded = new DataSaver().getModel(AudioSettings.class);
        assertFalse(reloaded.getMusicOn());
        assertTrue(reloaded.getSoundOn());
    }

    @Test
    public void unreadableSavedDataFallsBackToDefaults() {
        Preferences preferences = Gdx.app.getPreferences("gameData");
        preferences.putString("gameData", "not saved data");
        preferences.flush();

        AudioSettings settings = new DataSaver().getModel(AudioSettings.class);
        assertTrue(settings.getMusicOn());
        assertTrue(settings.getSoundOn());
    }

}
