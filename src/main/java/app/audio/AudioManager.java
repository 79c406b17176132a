/*
 * Plays libGDX music and sounds, caching assets taken from app.assetManager and following the
 * music and sound switches in AudioSettings. loadSettings must run first: it creates the caches
 * and lists that every play and pause method uses, subscribes to setting changes, and reads the
 * starting switch values. Each played track is kept in activeMusic so it can be paused and resumed
 * as a group. Looped tracks also go into loopingMusic, which keeps them in activeMusic even while
 * stopped.
 */
package app.audio;

import app.App;
import app.data.AudioSettings;
import app.data.ObservableData;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class AudioManager {

    private boolean musicOn;
    private boolean soundOn;
    private App app;

    private ObjectMap<SoundKey, Sound> sounds;
    private ObjectMap<MusicKey, Music> musics;
    /**
     * Tracks music that has been played, so pause and resume can reach it.
     */
    private Array<Music> activeMusic;
    /**
     * Looped tracks stay listed here for good, which shields them from removeFinishedMusic.
     */
    private Array<Music> loopingMusic;

    public AudioManager(App app) {
        this.app = app;
    }

    /**
     * Drops non-looping tracks that have stopped. After a removal, i and n are both decremented so
     * the element shifted into slot i is checked next. For example, with tracks [A, B, C] where A
     * has finished, A is removed and B is then examined at index 0.
     */
    private void removeFinishedMusic() {
        Music music;
        for (int i = 0, n = activeMusic.size; i < n; i++) {
            music = activeMusic.get(i);
            if (!music.isPlaying() && !loopingMusic.contains(music, true)) {
                activeMusic.removeIndex(i);
                i--; n--;
            }
        }
    }

    /**
     * Prunes finished tracks first so only tracks still tracked are considered, then pauses those
     * currently playing.
     */
    public void pauseAllMusic() {
        removeFinishedMusic();
        for (Music music : activeMusic)
            if (music.isPlaying())
                music.pause();
    }

    private void setMusicOn(boolean value) {
        if (musicOn == value) return;
        musicOn = value;

        if (musicOn == false) {
            pauseAllMusic();
        }
        else {
            // Turning music back on restarts every tracked track, looping or not.
            for (Music music : activeMusic) {
                music.play();
            }
        }
    }

    /**
     * Only the flag changes. Sounds already playing keep going, and later playSound calls check
     * the flag.
     */
    private void setSoundOn(boolean value) {
        if (soundOn == value) return;
        soundOn = value;
    }

    public void loadSettings() {
        sounds = new ObjectMap<SoundKey, Sound>();
        musics = new ObjectMap<MusicKey, Music>();
        activeMusic = new Array<Music>();
        loopingMusic = new Array<Music>();

        // Listeners
        AudioSettings settings = app.prefManager.getModel(AudioSettings.class);
        settings.addListener(AudioSettings.musicOnKey, new ObservableData.ChangeListener<Boolean>() {
            @Override
            public void onChanged(ObservableData source, String key, Boolean oldValue, Boolean newValue) {
                setMusicOn(newValue);
            }
        });
        settings.addListener(AudioSettings.soundOnKey, new ObservableData.ChangeListener<Boolean>() {
            @Override
            public void onChanged(ObservableData source, String key, Boolean oldValue, Boolean newValue) {
                setSoundOn(newValue);
            }
        });

        // Initial values
        soundOn = settings.getSoundOn();
        musicOn = settings.getMusicOn();
    }

    public void playMusic(MusicKey key, boolean looped) {
        if (key == null) return;
        // A track is cached only once its asset is loaded. If the asset is not loaded yet, nothing
        // is cached or played, and a later call retries.
        if (musics.containsKey(key) == false && app.assetManager.isLoaded(key.assetPath, Music.class)) {
            Music music = app.assetManager.get(key.assetPath, Music.class);
            musics.put(key, music);
        }
        // Play it
        Music music = musics.get(key, null);
        if (music != null) {
            music.setLooping(looped);
            if (!activeMusic.contains(music, true))
                activeMusic.add(music);
            if (looped && !loopingMusic.contains(music, true))
                loopingMusic.add(music);
            // The track is still tracked while music is off, so turning music on or calling
            // resumeMusic will start it.
            if (musicOn)
                music.play();
        }
    }

    public void playSound(SoundKey key) {
        playSoundLooping(key, false);
    }

    public void playSoundLooping(SoundKey key, boolean looped) {
        // Returning before the cache step means sounds are not fetched or cached while sound is
        // off.
        if (soundOn == false) return;
        if (key == null) return;
        if (sounds.containsKey(key) == false && app.assetManager.isLoaded(key.assetPath, Sound.class)) {
            Sound sound = app.assetManager.get(key.assetPath, Sound.class);
            sounds.put(key, sound);
        }
        // Play it
        Sound sound = sounds.get(key, null);
        if (sound != null) {
            // The id returned by play identifies this playing instance, so looping applies only to
            // it and not to other plays of the same sound.
            long id = sound.play();
            sound.setLooping(id, looped);
        }
    }

    public void resumeMusic() {
        // Does nothing while music is switched off, so resuming cannot override the user's
        // setting.
        if (musicOn == false) return;
        for (Music music : activeMusic) {
            music.play();
        }
    }

}
