/*
 * Receives a rewarded ad's outcome: a reward amount, or its closing.
 */
package app.ads2;

public interface AdCallback
{
    void onReward(float amount);
    void onClosed();
}
