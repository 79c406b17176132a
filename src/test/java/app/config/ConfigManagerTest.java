/*
 * Feeds ConfigManager from an in-memory map through a ConfigSource, so the test can change values
 * between reloads. It checks four things: reload keeps the same AdConfig object, reload rewrites
 * that object's fields from the source, a comma-separated value becomes an array, and a key that
 * is removed leaves its last value in place.
 */
package app.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.ads2.AdConfig;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;

import org.junit.Test;

public class ConfigManagerTest {

    private final ObjectMap<String, String> values = new ObjectMap<>();

    private final ConfigSource source = new ConfigSource() {
        @Override
        public boolean getBoolean(String key) {
            // A key that isn't in the map gives null here, and parseBoolean turns null into false.
            return Boolean.parseBoolean(values.get(key));
        }

        @Override
        public int getInt(String key) {
            // parseInt throws on null, so any int key the module reads has to be in the map while
            // it is read.
            return Integer.parseInt(values.get(key));
        }

        @Override
        public String getString(String key) {
            return values.get(key);
        }

        @Override
        public ObjectSet<String> getKeys() {
            ObjectSet<String> keys = new ObjectSet<>();
            for (String key : values.keys()) {
                keys.add(key);
            }
            return keys;
        }
    };

    @Test
    public void modulesReadTheSourceAgainOnReload() {
        ConfigManager config = new ConfigManager();
        config.setSource(source);
        values.put("adInterstitialTime", "30");

        // The value is put before the module is first requested, and the module then reads it as
        // 30.
        AdConfig ads = config.getModule(AdConfig.class);
        assertEquals(30, ads.interstitialTime);

        values.put("adInterstitialTime", "90");
        values.put("ad_unit_reward", "a,b");
        config.reload();
        // Reload updates the existing module rather than replacing it, so references that callers
        // already hold stay current.
        assertSame(ads, config.getModule(AdConfig.class));
        assertEquals(90, ads.interstitialTime);
        // "a,b" is split at the comma into two unit ids.
        assertArrayEquals(new String[] {"a", "b"}, ads.rewardUnits);

        // A key that goes away leaves the value read before.
        values.remove("adInterstitialTime");
        config.reload();
        // Once removed, the key no longer appears in getKeys, and interstitialTime keeps 90
        // instead of falling back to a default.
        assertEquals(90, ads.interstitialTime);
    }
}
