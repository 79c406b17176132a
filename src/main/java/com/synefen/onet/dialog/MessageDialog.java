/*
 * Reusable message box. showWithOptions fills the title, message and OK label, stores an optional
 * callback, repacks and shows on the given stage; the two shorter show methods both funnel into
 * it. Clicking OK runs the stored callback through buttonClicked. Fluent setters choose whether
 * every button counts as a close button and whether result keeps the dialog open while OK is
 * handled.
 */
package com.synefen.onet.dialog;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

public class MessageDialog extends BaseDialog {
    private TextButton okButton;
    private Label messageLabel;

    private boolean runCallbackOnOk;
    private Runnable callback;
    /**
     * isCloseButton returns this flag for every object, whatever button it is asked about.
     */
    private boolean cancelable = false;

    public MessageDialog(Skin skin) {
        super("Title", skin);
        Table container = getContentTable();
        container.padLeft(20).padRight(20);

        messageLabel = new Label("Message", skin);
        messageLabel.setWrap(true);
        messageLabel.setWidth(500);
        messageLabel.setAlignment(Align.center);
        container.add(messageLabel).width(messageLabel.getWidth());

        okButton = new TextButton("OK", skin);
        okButton.padLeft(20).padRight(20);
        button(okButton, okButton);
        pack();
    }

    @Override
    protected void buttonClicked(Object object) {
        super.buttonClicked(object);
        if (object == okButton) {
            runCallback();
        }
    }

    @Override
    protected boolean isCloseButton(Object object) {
        return cancelable;
    }

    /**
     * A null callback, as passed by showMessage, makes this a no-op.
     */
    protected void runCallback() {
        if (callback != null) callback.run();
    }

    public MessageDialog setRunCallbackOnOk(boolean v) {
        this.runCallbackOnOk = v;
        return this;
    }

    public MessageDialog setCancelable(boolean v) {
        this.cancelable = v;
        return this;
    }

    public MessageDialog showMessage(Stage stage, String title, String message) {
        return showMessageWithCallback(stage, title, message, null);
    }

    public MessageDialog showMessageWithCallback(Stage stage, String title, String message, Runnable callback) {
        return showWithOptions(stage, title, message, null, callback);
    }

    public MessageDialog showWithOptions(Stage stage, String title, String message, String okButtonName, Runnable callback) {
        this.callback = callback;
        setTitleText(title);
        // A null name restores "OK", so a label set by an earlier call doesn't stick on a reused
        // dialog.
        if (okButtonName != null) {
            okButton.setText(okButtonName);
        } else {
            okButton.setText("OK");
        }
        messageLabel.setText(message);
        // Repacking after the text changes resizes the dialog to fit the new title and message.
        pack();
        show(stage);
        return this;
    }

    @Override
    protected void result(Object object) {
        super.result(object);
        // cancel() stops libGDX Dialog from hiding after this result. With the flag set, the
        // dialog stays shown and the OK handling runs again through buttonClicked.
        if (runCallbackOnOk && object == okButton) {
            cancel();
            buttonClicked(okButton);
        }
    }
}
