package app.ads2;

/**
 * Receives a one-shot answer, such as whether a rewarded ad is ready.
 */
public interface AdListener
{
    /**
     * Takes a primitive, so the answer is never null.
     */
    void postResult(boolean result);
}
