/*
 * Base class for config modules; override onConfigChanged to read values.
 */
package app.config;

public class ConfigListener {

    public void onConfigChanged(ConfigManager configManager) {
    }

}
