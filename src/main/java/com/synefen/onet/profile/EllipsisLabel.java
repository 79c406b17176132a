package com.synefen.onet.profile;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * A label that cuts off text too long for its width with an ellipsis and reports a preferred width
 * of 0, so its container sets its width rather than its text.
 */
public class EllipsisLabel extends Label {


    public EllipsisLabel(CharSequence text, Skin skin) {
        super(text, skin);
        applyEllipsis();

    }


    private void applyEllipsis() {
        setEllipsis(true);
    }


    @Override
    public float getPrefWidth() {
        // With no width demand of its own, a filling table cell gives the label the available
        // width, and longer text is truncated instead of widening the layout.
        return 0;
    }
}
