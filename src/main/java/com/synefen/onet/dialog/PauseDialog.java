/*
 * Pause menu with home, replay and play buttons, each routed to its own overridable hook. Home and
 * replay count as close buttons while play does not, and show repacks before displaying.
 */
package com.synefen.onet.dialog;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class PauseDialog extends BaseDialog {
    private Button playButton;
    private Button homeButton;
    private Button replayButton;

    public PauseDialog(Skin skin) {
        super("Paused!", skin);
        // The \n splits the notice over two lines, since this label has no wrap width set.
        getContentTable().add(new Label("Game will be saved \nautomatically if you exit!", skin));
        button(homeButton = new Button(skin, "home"), homeButton);
        button(replayButton = new Button(skin, "replay"), replayButton);
        button(playButton = new Button(skin, "play"), playButton);
    }

    @Override
    protected void buttonClicked(Object object) {
        super.buttonClicked(object);
        if (object == playButton) {
            onResume();
        } else if (object == homeButton) {
            onHome();
        } else if (object == replayButton) {
            onReplay();
        }
    }

    protected void onReplay() {
    }

    protected void onHome() {
    }

    protected void onResume() {
    }

    @Override
    protected boolean isCloseButton(Object object) {
        // Play (resume) is left out, so the base class treats only home and replay as closing the
        // dialog.
        return object == homeButton || object == replayButton;
    }

    @Override
    public Dialog show(Stage stage) {
        // Repacking on every show fits the dialog to its content each time it appears.
        pack();
        return super.show(stage);
    }
}
