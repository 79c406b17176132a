package com.synefen.onet.common;

import app.App;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A click listener that plays the button click sound; subclasses call super.clicked.
 */
public class ButtonClickListener extends ClickListener {
    @Override
    public void clicked(InputEvent event, float x, float y) {
        // super first, so ClickListener's own click handling runs before the sound.
        super.clicked(event, x, y);
        // Plays on every click, including subclasses that call super.clicked.
        App.getInstance().soundManager.playSound(SoundEffect.Button.CLICK);
    }
}
