package app.ads2;

/**
 * Implemented by the app. AdManager calls setBannerVisible from the UI thread.
 */
public interface AdHost
{
    // set banner visible
    void setBannerVisible(boolean visible);

    // notify app for log
    void logEvent(String code);
}
