package app.ads.adapter.shared.common.units;

import android.app.Activity;

/**
 * An ad that is loaded first and then shown.
 */
public interface AdUnit {
    /**
     * callback hears when the ad from this load is ready.
     */
    void load(LoadCallback callback);

    void show(Activity activity);
}
