/*
 * Exit prompt. Resume and Exit hide the dialog, and after the hide they call onResume or onExit.
 * Install calls onSocial at once and does not go through buttonClicked. Back counts as Resume.
 */
package com.synefen.onet.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * Asks before leaving the game, with Resume, Install and Exit buttons.
 */
public class ExitDialog extends BaseDialog {
    private TextButton resumeButton;
    private TextButton socialButton;
    private TextButton exitButton;

    public ExitDialog(Skin skin) {
        super("Exit", skin);
        getContentTable().padLeft(20).padRight(20);
        getContentTable().add(new Label("Do you want to exit the game?", skin));
        // The assignment runs before the second argument is read, so each button is registered as
        // its own object.
        button(resumeButton = new TextButton("Resume", skin), resumeButton);
        button(socialButton = new TextButton("Install", skin), socialButton);
        button(exitButton = new TextButton("Exit", skin), exitButton);
        resumeButton.padLeft(20).padRight(20);
        socialButton.padLeft(20).padRight(20);
        exitButton.padLeft(20).padRight(20);
        pack();
    }

    @Override
    protected void buttonClicked(Object object) {
        // Only Resume and Exit reach this method, because the Install click is cleared in result.
        super.buttonClicked(object);
        if (object == resumeButton) {
            onResume();
        } else if (object == exitButton) {
            onExit();
        }
    }

    @Override
    protected void result(Object object) {
        // super.result stores the pending click; cancel then clears it and stops the dialog's
        // hide.
        super.result(object);
        // Install keeps the dialog shown, so the player can still resume or exit after it.
        if (object == socialButton) {
            cancel();
            onSocial();
        }
    }

    @Override
    protected boolean isCloseButton(Object object) {
        // Back resumes the game.
        return object == resumeButton;
    }

    /**
     * Hook for subclasses; it runs after the hide.
     */
    protected void onResume() {
    }

    /**
     * Hook for subclasses; it runs at the click, while the dialog stays shown.
     */
    protected void onSocial() {
    }

    protected void onExit() {
    }
}
