/*
 * Chat entry dialog: showing it gives the field keyboard focus, and InputField's focus listener
 * then asks for the keyboard. Send and Cancel both hide the dialog, and onSend runs only after the
 * hide, through BaseDialog's pending action. Each hide also asks the keyboard to close.
 */
package com.synefen.onet.dialog;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.ui.InputField;

/**
 * Text chat: one input field, Send passes its text to onSend.
 */
public class ChatDialog extends BaseDialog {
    private TextButton sendButton, cancelButton;
    private InputField messageField;

    public ChatDialog(Skin skin) {
        super("Chat", skin);
        Table container = getContentTable();
        container.padLeft(20).padRight(20);

        messageField = new InputField("", skin);
        container.add(messageField).width(500);

        sendButton = new TextButton("Send", skin);
        sendButton.padLeft(20).padRight(20);
        // Each button is its own object, so buttonClicked can tell them apart by identity.
        button(sendButton, sendButton);
        cancelButton = new TextButton("Cancel", skin);
        cancelButton.padLeft(20).padRight(20);
        button(cancelButton, cancelButton);
        pack();
    }

    @Override
    protected void buttonClicked(Object object) {
        // onClick runs first, for either button.
        super.buttonClicked(object);
        // Cancel does nothing beyond the hide.
        if (object == sendButton) {
            onSend(messageField.getText());
        }
    }

    @Override
    protected boolean isCloseButton(Object object) {
        // Back acts as Cancel.
        return object == cancelButton;
    }

    /**
     * Clears the field, so the next show starts empty.
     */
    protected void onSend(String text) {
        // An override keeps this clearing only if it calls super.
        messageField.setText("");
    }

    @Override
    public Dialog show(Stage stage) {
        Dialog dialog = super.show(stage);
        // Focus is set after the base show, and the focus change is what asks the keyboard to
        // appear.
        stage.setKeyboardFocus(messageField);
        return dialog;
    }

    @Override
    public void hide(Action action) {
        super.hide(action);
        // The keyboard is asked to close on every hide, whichever way the hide was started.
        messageField.getKeyboard().setKeyboardVisible(false, messageField, 0);
    }
}
