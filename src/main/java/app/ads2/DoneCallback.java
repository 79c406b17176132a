/*
 * Single notification that an ad flow finished, shown or skipped.
 */
package app.ads2;

public interface DoneCallback
{
    void onDone();
}
