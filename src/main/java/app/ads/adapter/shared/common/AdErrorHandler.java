package app.ads.adapter.shared.common;

/**
 * Receives the errors an ad adapter cannot report through its load or show callbacks.
 */
public interface AdErrorHandler {
    /**
     * error is a readable message, such as those AdErrors builds.
     */
    void handleError(String error);
}
