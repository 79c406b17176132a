package app.core;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.viewport.Viewport;

import app.ads3.AdSettings;

/**
 * Holds the startup options a subclass sets in initAppConfig before onCreate uses them, and the
 * game's own options that App.createConfig returns.
 */
public class AppConfig {

    public boolean useForcedFetch = false;

    /**
     * -1 leaves the fetch interval unset; onCreate applies it only when the value differs from -1.
     */
    public long minFetchInterval = -1;

    public AndroidApplicationConfiguration gdxConfig = new AndroidApplicationConfiguration();
    public AdSettings settings = new AdSettings();

    public Viewport viewport;
    /**
     * True logs debug messages, false only errors.
     */
    public boolean debugEnabled;
    public int fps;
    public int mode;
    public String playStoreUrl;
    public String appStoreUrl;

    public AppConfig() {
        gdxConfig.useImmersiveMode = true;
        gdxConfig.useWakelock = true;
        gdxConfig.useCompass = false;
        gdxConfig.useAccelerometer = false;
        gdxConfig.useGyroscope = false;
        gdxConfig.useRotationVectorSensor = false;
    }

}
