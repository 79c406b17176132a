/*
 * Wraps an interstitial's done callback: pauseSound pauses all music, and onDone resumes it once
 * and then posts the wrapped callback to the libGDX render thread through its own run method.
 */
package app.ads2;

import app.App;
import com.badlogic.gdx.Gdx;

public class SoundedDoneCallback implements DoneCallback, Runnable
{
    private DoneCallback callback;
    private boolean musicPaused;

    public SoundedDoneCallback(DoneCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDone() {
        // Without an earlier pauseSound, onDone only forwards the callback.
        if(musicPaused) {
            musicPaused = false;

            App core = App.getInstance();
            if(core != null) {
                core.soundManager.resumeMusic();
            }
        }

        if(callback != null) {
            Gdx.app.postRunnable(this);
        }
    }

    public void pauseSound() {
        musicPaused = true;
        App core = App.getInstance();
        if(core != null) {
            core.soundManager.pauseAllMusic();
        }
    }

    @Override
    public void run() {
        if(callback != null) {
            callback.onDone();
        }
    }
}
