/*
 * Forwards a yes/no ad-availability answer to an AdListener on the libGDX render thread through
 * Gdx.app.postRunnable; with a null listener nothing is posted.
 */
package app.ads2;

import com.badlogic.gdx.Gdx;

public class PostedResult implements Runnable, AdListener
{
    private AdListener callback;
    private boolean result = false;

    public PostedResult(AdListener callback) {
        this.callback = callback;
    }

    @Override
    public void postResult(boolean result) {
        if(callback != null) {
            this.result = result;
            Gdx.app.postRunnable(this);
        }
    }

    @Override
    public void run() {
        if(callback != null) {
            callback.postResult(result);
        }
    }
}
