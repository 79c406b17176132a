/*
 * Holds localized key-value strings per language code, read lazily from registered files and kept
 * in a cache. setLanguage switches the active map, notifies listeners and saves the choice to
 * preferences; loadSavedLanguage restores that choice at startup. Only languages registered with
 * addLanguage can become active.
 */
package app.locale;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import app.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;

public class LocaleManager
{
    private ObjectMap<String, FileHandle> files;
    /**
     * Parsed maps per language; never evicted, so registering a new file for a language already
     * read does not change its strings.
     */
    private ObjectMap<String, ObjectMap<String, String>> cache;
    private ObjectMap<String,String> strings;
    private Array<Listener> listeners;
    private String defaultLanguage;
    private String languageCode;
    private App game;

    public LocaleManager(App game)
    {
        this.game = game;
        files = new ObjectMap<String, FileHandle>();
        cache = new ObjectMap<String, ObjectMap<String, String>>();
        listeners = new Array<Listener>();
    }

    public void addLanguage(String language, FileHandle file)
    {
        files.put(language, file);
    }

    public void addListener(Listener listener)
    {
        listeners.add(listener);
    }

    private ObjectMap<String, String>
    loadStrings(final String language)
    {
        if (cache.containsKey(language))
        {
            return cache.get(language);
        } else {
            ObjectMap<String, String> strings = readFile(language);
            cache.put(language, strings);
            return strings;
        }
    }

    private void notifyListeners()
    {
        for(Listener listener : listeners)
        {
            listener.notifyChanged();
        }
    }

    private ObjectMap<String, String>
    readFile(final String language)
    {
        ObjectMap<String, String> strings = new ObjectMap<String, String>();
        // An unregistered language yields an empty map rather than null.
        if (!files.containsKey(language))
            return strings;

        FileHandle file = files.get(language);
        InputStream in = file.read();
        BufferedReader reader = new BufferedReader(file.reader());
        String s = "";
        try
        {
            s = reader.readLine();
            while(s != null)
            {
                // Splits at the first equals sign only, so title=A=B maps title to A=B; lines
                // lacking one or ending with it are skipped, and a repeated key keeps its last
                // value.
                int pos = s.indexOf('=');
                if (pos != -1 && pos < s.length() - 1)
                    strings.put(s.substring(0, pos),
                                s.substring(pos + 1, s.length()));
                s = reader.readLine();
            }
        } catch (Exception e)
        {
            // keep the entries read before the failure
        } finally
        {
            try
            {
                reader.close();
                in.close();
            } catch (IOException io)
            {
                io.printStackTrace();
            }
        }
        return strings;
    }

    public void loadSavedLanguage()
    {
        // Falls back to defaultLanguage when nothing was saved; if both are null nothing changes.
        String language = game.prefManager
                .getPreferences()
                .getString("language", defaultLanguage);
        if (language != null)
            setLanguage(language);
    }

    public void setLanguage(String language)
    {
        // Requires a non-null code; reselecting the current language does nothing, so listeners
        // are not notified again.
        if (language.equals(languageCode))
            return;
        if (!files.containsKey(language))
            return;
        languageCode = language;
        strings = loadStrings(language);
        // Strings are swapped before notifying so listeners read the new language.
        notifyListeners();

        Preferences prefs = game.prefManager.getPreferences();
        prefs.putString("language", languageCode);
        prefs.flush();
    }
}
