package com.synefen.onet;

import com.badlogic.gdx.Gdx;

/**
 * Game log lines go through the libGDX application log under one tag.
 */
public class Logger {
    private static final String TAG = "Onet";

    public static void log(String message) {
        // Goes through Gdx.app, so it needs the libGDX application to be running.
        Gdx.app.log(TAG, message);
    }
}
