/*
 * Forwards posted actions to a replaceable delegate, running them at once on the calling thread
 * when none is set.
 */
package app.ui;

public class PosterProxy
    implements Poster
{
    private Poster delegate;

    public void setDelegate(Poster delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public void post(Runnable action)
    {
        Poster delegate = this.delegate;
        if (delegate != null)
        {
            delegate.post(action);
        } else {
            action.run();
        }
    }
}
