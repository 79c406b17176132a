package app.ads.adapter.shared.common.units;

/**
 * Told when the ad of one load request is ready.
 */
public interface LoadCallback {
    /**
     * Only success is signalled; failures are not reported through this interface.
     */
    void onAdLoaded();
}
