package com.facebook.appevents;

import android.app.Application;

/** Stand-in for Facebook's AppEventsLogger (obfuscated x), with a standing for activateApp. */
public class x {

    private static Application activated;

    /** Marks the app as activated, the first of the app events Facebook would log for it. */
    public static void a(Application application) {
        activated = application;
    }
}
