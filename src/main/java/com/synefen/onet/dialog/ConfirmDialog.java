/*
 * A yes/no dialog that one instance reuses for many questions. Each call to the long show stores
 * both runnables, sets the texts, repacks and shows. A click first hides the dialog; after the
 * hide, BaseDialog runs onClick and then the runnable that matches the button. Back clicks Cancel
 * only while closeable is set, and otherwise does nothing, since canCancel stays false.
 */
package com.synefen.onet.dialog;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

/**
 * Two-button question. Title, text, button labels and both actions are reset on each show.
 */
public class ConfirmDialog extends BaseDialog {
    private TextButton okButton;
    private TextButton cancelButton;
    private Label messageLabel;

    /**
     * Either may be null; a null action is skipped when its button is clicked.
     */
    private Runnable okAction, cancelAction;
    /**
     * Unlike the texts and actions, this is not reset by show, so it carries over from one
     * question to the next.
     */
    private boolean closeable = false;

    public ConfirmDialog(Skin skin) {
        super("Title", skin);
        Table container = getContentTable();
        container.padLeft(20).padRight(20);

        messageLabel = new Label("Message", skin);
        messageLabel.setWrap(true);
        messageLabel.setWidth(500);
        messageLabel.setAlignment(Align.center);
        // The cell is fixed at the label's 500 width, so wrapped text gets a set width to wrap at.
        container.add(messageLabel).width(messageLabel.getWidth());

        okButton = new TextButton("OK", skin);
        okButton.padLeft(20).padRight(20);
        button(okButton, okButton);
        cancelButton = new TextButton("Cancel", skin);
        cancelButton.padLeft(20).padRight(20);
        button(cancelButton, cancelButton);
        pack();
    }

    @Override
    protected void buttonClicked(Object object) {
        // onClick runs before the button's runnable.
        super.buttonClicked(object);
        if (object == okButton) {
            if (okAction != null) okAction.run();
        } else if (object == cancelButton) {
            if (cancelAction != null) cancelAction.run();
        }
    }

    @Override
    protected boolean isCloseButton(Object object) {
        // Back stands for Cancel, and only while the dialog is closeable.
        return closeable && object == cancelButton;
    }

    /**
     * Returns this so the call can chain into show.
     */
    public ConfirmDialog setCloseable(boolean v) {
        this.closeable = v;
        return this;
    }

    public ConfirmDialog show(Stage stage, String title, String message, String okText, String cancelText, Runnable okAction, Runnable cancelAction) {
        this.okAction = okAction;
        this.cancelAction = cancelAction;
        setTitleText(title);
        messageLabel.setText(message);
        // A null text brings back the default, so a custom label from an earlier show does not
        // remain.
        okButton.setText(okText != null ? okText : "OK");
        cancelButton.setText(cancelText != null ? cancelText : "Cancel");
        // Repacked because the new texts change the dialog's size.
        pack();
        // Dialog's one-argument show goes through BaseDialog's show, which clears any pending
        // click.
        show(stage);
        return this;
    }
}
