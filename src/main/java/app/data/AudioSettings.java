/*
 * Persists the music and sound switches. Each setter notifies listeners only on a real change,
 * using the same string keys that name the fields in JSON. When reading, a missing field defaults
 * to true, matching the constructor, so old or empty saves start with audio on.
 */
package app.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class AudioSettings extends PersistentData {

    public static String musicOnKey = "musicOn";
    public static String soundOnKey = "soundOn";

    private boolean musicOn;
    private boolean soundOn;

    public AudioSettings() {
        musicOn = true;
        soundOn = true;
    }

    public boolean getMusicOn() {
        return musicOn;
    }

    public boolean getSoundOn() {
        return soundOn;
    }

    public void setMusicOn(boolean value) {
        // An early return on an unchanged value keeps listeners and the save-dirty flag from
        // firing when nothing changed.
        if (musicOn == value) return;
        boolean oldValue = musicOn;
        musicOn = value;
        notifyListeners(musicOnKey, oldValue, musicOn);
    }

    public void setSoundOn(boolean value) {
        if (soundOn == value) return;
        boolean oldValue = soundOn;
        soundOn = value;
        notifyListeners(soundOnKey, oldValue, soundOn);
    }

    @Override
    public void write(Json json) {
        // The super call writes nothing itself but keeps the chain intact for any fields added in
        // the parent.
        super.write(json);
        json.writeValue(musicOnKey, musicOn);
        json.writeValue(soundOnKey, soundOn);
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        super.read(json, jsonData);
        musicOn = json.readValue(musicOnKey, boolean.class, true, jsonData);
        soundOn = json.readValue(soundOnKey, boolean.class, true, jsonData);
    }

}
