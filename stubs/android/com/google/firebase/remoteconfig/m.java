package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfig (obfuscated m): e getInstance,
 * h getLong, d getBoolean, g getKeysByPrefix, i getString, t setConfigSettingsAsync,
 * c fetchAndActivate, a activate, b fetch. setServerValue plays the Remote Config server: a fetch
 * takes the server's values, and an activate makes the last fetched values the ones read. A fetch
 * sooner than the interval set through t after the last one keeps the last fetch's values.
 */
public class m {

    /** The strings getBoolean reads as true. */
    private static final List<String> TRUE_VALUES = Arrays.asList("1", "true", "t", "yes", "y", "on");

    private static final m instance = new m();

    private final Map<String, String> server = new HashMap<String, String>();
    private Map<String, String> fetched;
    private final Map<String, String> active = new HashMap<String, String>();
    private r settings;
    private long lastFetch;

    public static m e() {
        return instance;
    }

    public synchronized void setServerValue(String key, String value) {
        server.put(key, value);
    }

    /** The value as a long, or 0 when it is missing or not a number. */
    public synchronized long h(String key) {
        try {
            return Long.parseLong(active.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public synchronized boolean d(String key) {
        String value = active.get(key);
        return value != null && TRUE_VALUES.contains(value.toLowerCase());
    }

    /** The active keys starting with prefix; all of them when prefix is null. */
    public synchronized Set<String> g(String prefix) {
        Set<String> keys = new HashSet<String>();
        for (String key : active.keySet()) {
            if (prefix == null || key.startsWith(prefix)) {
                keys.add(key);
            }
        }
        return keys;
    }

    /** The value, or "" when it is missing. */
    public synchronized String i(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    public synchronized Task<Void> t(r settings) {
        this.settings = settings;
        return Task.forResult(null);
    }

    /**
     * Tasks complete at once here; Firebase completes them later, off the calling thread.
     */
    public synchronized Task<Boolean> c() {
        b();
        return a();
    }

    /** Activates the last fetched values; the result tells whether there were any not yet active. */
    public synchronized Task<Boolean> a() {
        if (fetched == null) {
            return Task.forResult(false);
        }
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return Task.forResult(true);
    }

    /** Fetches the server's values, to be read after the next activate. */
    public synchronized Task<Void> b() {
        long now = System.currentTimeMillis();
        // Without settings every fetch goes through; Firebase throttles fetches to twelve hours by
        // default.
        if (settings != null && lastFetch != 0 && now - lastFetch < settings.minimumFetchIntervalInSeconds * 1000) {
            return Task.forResult(null);
        }
        lastFetch = now;
        fetched = new HashMap<String, String>(server);
        return Task.forResult(null);
    }
}
