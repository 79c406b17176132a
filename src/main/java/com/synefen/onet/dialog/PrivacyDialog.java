package com.synefen.onet.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Message dialog whose Back, when cancelable, hides it without running the callback. With
 * touchOutside set, a touch outside the dialog hides it the same way.
 */
public class PrivacyDialog extends MessageDialog {
    private boolean touchOutside = false;

    public PrivacyDialog(Skin skin) {
        super(skin);
        // A modal dialog is hit by touches outside its bounds too.
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // x and y are in the dialog's own coordinates; a touch exactly on an edge counts
                // as inside.
                if (touchOutside && (x < 0 || y < 0 || x > getWidth() || y > getHeight())) {
                    hide();
                    return true;
                }
                // Returning false leaves touches inside the dialog to its other listeners.
                return false;
            }
        });
    }

    public PrivacyDialog setTouchOutside(boolean v) {
        this.touchOutside = v;
        // Returns this so it can be chained after the constructor.
        return this;
    }

    @Override
    protected boolean isCloseButton(Object object) {
        return false;
    }

    @Override
    protected boolean canCancel(Object object) {
        // MessageDialog answers isCloseButton with its cancelable flag.
        return super.isCloseButton(object);
    }
}
