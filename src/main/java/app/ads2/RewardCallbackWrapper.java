/*
 * Wraps a caller's AdCallback so game music is paused while a rewarded ad shows. onShown pauses
 * all music, and the first onReward or onClosed after that resumes it. Each event is then
 * forwarded to the caller on the libGDX render thread.
 */
package app.ads2;

import app.App;
import com.badlogic.gdx.Gdx;

public class RewardCallbackWrapper implements AdCallback 
{
    private boolean musicPaused;
    private final AdCallback delegate;

    public RewardCallbackWrapper(AdCallback callback) {
        delegate = callback;
    }

    public void onShown() {
        musicPaused = true;

        App core = App.getInstance();
        if(core != null) {
            core.soundManager.pauseAllMusic();
        }
    }

    @Override
    public void onReward(float amount) {
        // The flag makes the resume happen once: if a reward is followed by a close, music resumes
        // only on the reward.
        if(musicPaused) {
            musicPaused = false;

            App core = App.getInstance();
            if(core != null) {
                core.soundManager.resumeMusic();
            }
        }

        // The null check runs inside the posted runnable, so a null delegate still posts an empty
        // runnable.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if(delegate != null) {
                    delegate.onReward(amount);
                }
            }
        });
    }

    @Override
    public void onClosed() {
        if(musicPaused) {
            musicPaused = false;

            App core = App.getInstance();
            if(core != null) {
                core.soundManager.resumeMusic();
            }
        }

        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if(delegate != null) {
                    delegate.onClosed();
                }
            }
        });
    }
}
