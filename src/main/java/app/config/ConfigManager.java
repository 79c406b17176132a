/*
 * Reads typed config values from a pluggable ConfigSource and falls back to the given default for
 * any key the source does not list. The key set is fetched lazily on the first hasKey call and
 * refreshed only by reload. Listener modules are created on demand, one per class, and are told
 * about config again on each reload.
 */
package app.config;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;

public class ConfigManager {

    public ObjectSet<String> keys;

    private ConfigSource source;
    private ObjectMap<Class<? extends ConfigListener>, ConfigListener> modules = new ObjectMap<Class<? extends ConfigListener>, ConfigListener>();

    public ConfigManager() {
        // Null means not fetched yet; hasKey fills it from the source on first use.
        keys = null;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (hasKey(key)) {
            return source.getBoolean(key);
        }
        return defaultValue;
    }

    @SuppressWarnings("unchecked")
    public <T extends ConfigListener> T getModule(Class<T> moduleClass) {
        // Returns the cached instance, so each class gets one module per manager.
        if (modules.containsKey(moduleClass))
            return (T) modules.get(moduleClass);
        try {
            // Needs a public no-argument constructor. If creation or the first onConfigChanged
            // throws, null is returned and nothing is cached, so the next call tries again.
            T module = moduleClass.newInstance();
            module.onConfigChanged(this);
            modules.put(moduleClass, module);
            return module;
        }
        catch(Exception e) {
            return null;
        }
    }

    public int getInt(String key, int defaultValue) {
        if (hasKey(key)) {
            return source.getInt(key);
        }
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        if (hasKey(key)) {
            return source.getString(key);
        }
        return defaultValue;
    }


    public boolean hasKey(String key) {
        // Fetched only once. A source set later does not replace keys already read until reload is
        // called. With no source, every key is missing and getters return their defaults.
        if (keys == null && source != null) {
            keys = source.getKeys();
        }
        if (keys != null)
            return keys.contains(key);
        return false;
    }

    /**
     * Refreshes the key set, then re-runs onConfigChanged on every cached module so they pick up
     * the new values.
     */
    public void reload() {
        if (source != null)
            keys = source.getKeys();
        for (ConfigListener module: modules.values()) {
            module.onConfigChanged(this);
        }
    }

    public void setSource(ConfigSource source) {
        this.source = source;
    }


}
