/*
 * A centred level number drawn with the skin's "level" style, sized to that style's background
 * when it has one.
 */
package com.synefen.onet.profile;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

public class LevelLabel extends Label {

    public LevelLabel(Skin skin) {
        super("", skin, "level");
        setAlignment(Align.center);
    }

    public void setLevel(int level) {
        setText(String.valueOf(level));
        pack();
    }

    @Override
    public float getPrefHeight() {
        // With a background, the label's size is the background's minimum size, so the badge does
        // not change size with the number of digits.
        if (getStyle().background != null)
            return getStyle().background.getMinHeight();

        return super.getPrefHeight();

    }

    @Override
    public float getPrefWidth() {
        if (getStyle().background != null)
            return getStyle().background.getMinWidth();

        return super.getPrefWidth();

    }
}
