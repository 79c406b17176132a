/*
 * Rewarded unit whose plain show runs showWithCallback with no callback.
 */
package app.ads2;

public abstract class BaseRewarded extends BaseInterstitial
{
    public abstract void showWithCallback(AdCallback callback);

    @Override
    public void show() {
        showWithCallback(null);
    }
}
