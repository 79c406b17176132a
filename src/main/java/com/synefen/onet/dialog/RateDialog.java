/*
 * Asks the player to rate the game, with OK and Later buttons. OK stores -1 as the last
 * rate-prompt value in the app's data and then calls the app's rate action. Later gets no handling
 * beyond the base class.
 */
package com.synefen.onet.dialog;

import app.App;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.synefen.onet.Onet;

public class RateDialog extends BaseDialog {
    private Button okButton;
    private Button laterButton;
    private Label messageLabel;

    public RateDialog(Skin skin) {
        super("Support Us", skin);
        Table container = getContentTable();
        container.padLeft(20).padRight(20);

        messageLabel = new Label("Do you like this game? Please rate to support us! Thank you!", skin);
        messageLabel.setWrap(true);
        messageLabel.setWidth(500);
        messageLabel.setAlignment(Align.center);
        // The cell width matches the 500 set on the label, so the message wraps inside it.
        container.add(messageLabel).width(messageLabel.getWidth());

        okButton = new TextButton("OK", skin);
        okButton.padLeft(20).padRight(20);
        button(okButton, okButton);
        laterButton = new TextButton("Later", skin);
        laterButton.padLeft(20).padRight(20);
        button(laterButton, laterButton);
        pack();
    }

    @Override
    protected void buttonClicked(Object object) {
        super.buttonClicked(object);
        // Only OK is handled here; Later is a button with no extra action.
        if (object == okButton) {
            ((Onet) App.getInstance()).getData().setLastShowRate(-1L);
            App.getInstance().rate();
        }
    }

    @Override
    public Dialog show(Stage stage) {
        // Adds nothing over BaseDialog.show, since the message is fixed at construction.
        return super.show(stage);
    }
}
