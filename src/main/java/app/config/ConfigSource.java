/*
 * Supplies typed config values by key and lists the available keys.
 */
package app.config;

import com.badlogic.gdx.utils.ObjectSet;

public interface ConfigSource {

    boolean getBoolean(String key);
    int getInt(String key);
    String getString(String key);

    ObjectSet<String> getKeys();

}
