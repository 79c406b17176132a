package com.synefen.onet.common;

import app.audio.SoundKey;

/**
 * The game's sounds. path is the asset the loading layer queues; id is the key the audio manager
 * plays it by.
 */
public enum SoundEffect {
    Swap("data/sounds/swap.ogg"),
    ItemClick("data/sounds/item_click.ogg"),
    ItemMatch("data/sounds/item_match.ogg"),
    ItemNotMatch("data/sounds/item_not_match.ogg"),
    Win("data/sounds/win.ogg"),
    Fail("data/sounds/fail.ogg"),
    LevelPass("data/sounds/level_pass.ogg"),
    ButtonClick("data/sounds/button_click.ogg");

    public final String path;
    public final SoundKey id;

    SoundEffect(String path) {
        this.path = path;
        // The key is built from the path, so each constant's id matches the asset it loads.
        this.id = new SoundKey(path);
    }

    public static class Button {
        /**
         * Alias for ButtonClick.id, the key ButtonClickListener plays.
         */
        public static final SoundKey CLICK = ButtonClick.id;
    }
}
