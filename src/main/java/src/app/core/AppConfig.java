package app.core;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import app.ads3.BannerAdapter;

/**
 * Holds the startup options a subclass sets in initAppConfig before onCreate uses them.
 */
public class AppConfig {

    public boolean useForcedFetch = false;

    /**
     * -1 leaves the fetch interval unset; onCreate applies it only when the value differs from -1.
     */
    public long minFetchInterval = -1;

    public AndroidApplicationConfiguration gdxConfig = new AndroidApplicationConfiguration();
    public BannerAdapter settings = new BannerAdapter();

    public AppConfig() {
        gdxConfig.useImmersiveMode = true;
        gdxConfig.hideStatusBar = true;
        gdxConfig.useWakelock = true;
        gdxConfig.useCompass = false;
        gdxConfig.useAccelerometer = false;
        gdxConfig.useGyroscope = false;
        gdxConfig.useRotationVectorSensor = false;
    }

}
