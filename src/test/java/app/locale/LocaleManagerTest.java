/*
 * Adds one language from a temporary file to a LocaleManager on a TestGame, with a listener that
 * counts notifications. Asking for a language that was never added changes nothing. Asking for the
 * added one notifies the listener once and saves its code under "language" in the game's
 * preferences.
 */
package app.locale;

import static org.junit.Assert.assertEquals;

import app.TestGame;

import com.badlogic.gdx.files.FileHandle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class LocaleManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void onlyAnAddedLanguageIsSelectedToldToListenersAndSaved() throws Exception {
        TestGame game = TestGame.start();
        LocaleManager locale = new LocaleManager(game);
        int[] told = {0};
        locale.addListener(() -> told[0]++);
        File english = folder.newFile("en.txt");
        Files.writeString(english.toPath(), "play=Play\n");
        locale.addLanguage("en", new FileHandle(english));

        locale.setLanguage("fr");
        // "fr" was never added, so the request is ignored and the listener is not told.
        assertEquals(0, told[0]);
        locale.setLanguage("en");
        assertEquals(1, told[0]);
        // The choice is saved through the game's prefManager, so it can be read back on a later
        // start.
        assertEquals("en", game.prefManager.getPreferences().getString("language"));
    }
}
