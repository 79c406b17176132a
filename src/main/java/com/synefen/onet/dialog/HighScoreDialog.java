/*
 * Asks the player for a name in a dialog with a wrapped prompt, a text field and an OK button.
 * Whatever button result buttonClicked receives, it passes the field's current text to the
 * onNameEntered hook, which subclasses override. Hiding the dialog also dismisses the on-screen
 * keyboard.
 */
package com.synefen.onet.dialog;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import app.ui.InputField;

public class HighScoreDialog extends BaseDialog {
    private Button okButton;
    private Label label;
    private InputField nameField;

    public HighScoreDialog(Skin skin) {
        super("High Score", skin);
        Table container = getContentTable();
        container.padLeft(20).padRight(20);

        label = new Label("Input your name:", skin);
        label.setWrap(true);
        label.setWidth(500);
        label.setAlignment(Align.center);
        // The cell width comes from the 500 set on the label, so text wraps inside it. The field
        // row below reuses that width so both rows line up.
        container.add(label).width(label.getWidth());

        container.row();
        nameField = new InputField("", skin);
        container.add(nameField).padLeft(5).padRight(5).width(label.getWidth());

        okButton = new TextButton("OK", skin);
        okButton.padLeft(20).padRight(20);
        button(okButton, okButton);
        pack();
    }

    @Override
    protected void buttonClicked(Object object) {
        super.buttonClicked(object);
        // Both branches pass the text on, so any button the base class reports ends in
        // onNameEntered, even when the name is empty.
        if (object == okButton) {
            onNameEntered(nameField.getText());
        } else {
            onNameEntered(nameField.getText());
        }
    }

    @Override
    public void hide(Action action) {
        super.hide(action);
        // Hide the on-screen keyboard
        nameField.getKeyboard().setKeyboardVisible(false, nameField, 0);
    }

    /**
     * Empty hook; it receives the raw field text, untrimmed.
     */
    protected void onNameEntered(String name) {

    }
}
