package app.ads2;

/**
 * Subclasses report results through the notify methods. AdManager moves to the next unit only when
 * notifyFailed is called.
 */
public abstract class BaseInterstitial
{
    // whether an ad is ready to be displayed
    public abstract boolean isLoaded();

    // displays the loaded ad
    public abstract void show();

    // starts loading an ad; the result is reported through the listener
    public abstract void load();

    private DoneCallback doneCallback;
    private AdUnitListener listener;

    public void setDoneCallback(DoneCallback doneCallback) {
        this.doneCallback = doneCallback;
    }

    public void setListener(AdUnitListener listener) {
        this.listener = listener;
    }

    /**
     * The done callback runs before the listener, so the game resumes before the slot reloads. It
     * stays set until replaced.
     */
    public void notifyDismissed(String message) {
        if(doneCallback != null) {
            doneCallback.onDone();
        }

        if(listener != null) {
            listener.onDismissed(message);
        }
    }

    public void notifyLoaded(String message) {
        if(listener != null) {
            listener.onLoaded(message);
        }
    }

    public void notifyFailed(String message) {
        if(listener != null) {
            listener.onFailed(message);
        }
    }

    public interface AdUnitListener
    {
        void onDismissed(String message);
        void onLoaded(String message);
        void onFailed(String message);
    }
}
