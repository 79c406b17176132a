package com.synefen.onet.common;

import app.audio.MusicKey;

/**
 * The game's music. path is the asset the loading layer queues.
 */
public enum MusicTrack {
    Menu("data/music/menu.ogg");

    /**
     * Static, so one switch covers every track.
     */
    public static boolean enabled = true;

    public final String path;

    MusicTrack(String path) {
        this.path = path;
    }

    public static class Theme {
        /**
         * Built from Menu's path, so the key matches the queued asset.
         */
        public static final MusicKey MENU = new MusicKey(Menu.path);
    }
}
