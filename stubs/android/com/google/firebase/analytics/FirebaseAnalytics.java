package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Analytics, with the obfuscated name the app calls: a (logEvent). Events
 * are kept in the order logged instead of being sent.
 */
public class FirebaseAnalytics {

    public static class Param {
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
    }

    private static FirebaseAnalytics instance;

    private final List<Pair<String, Bundle>> events = new ArrayList<Pair<String, Bundle>>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Logs an event; params may be null. */
    public synchronized void a(String name, Bundle params) {
        events.add(new Pair<String, Bundle>(name, params == null ? new Bundle() : new Bundle(params)));
    }

    /** The events logged so far, each with its params. */
    public synchronized List<Pair<String, Bundle>> getEvents() {
        return new ArrayList<Pair<String, Bundle>>(events);
    }
}
