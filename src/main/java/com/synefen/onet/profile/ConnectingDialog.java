/*
 * Shows a spinning "Connecting" dialog and polls the game's connection state every frame until it
 * reaches the ready or error state. On ready, the dialog removes itself and runs the callback
 * passed to showDialog. On error, it removes itself and shows a failure message instead. Closing
 * the dialog through a result stops the polling, so the callback does not run after a cancel.
 */
package com.synefen.onet.profile;

import app.App;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.synefen.onet.Onet;
import com.synefen.onet.dialog.ScoreDialog;

public class ConnectingDialog extends ScoreDialog {

    private Runnable onDone;
    /**
     * Polling runs only while this is true; showDialog sets it, and success, failure or a dialog
     * result clears it.
     */
    private boolean connecting = false;
    private Onet onet = (Onet) App.getInstance();
    private Drawable loadingDrawable = onet.skin.getDrawable("loading_circle");

    public ConnectingDialog(Skin skin) {
        super(skin, true);
        getResultImage().setOrigin(Align.center);
        // Three full turns every three seconds, so one turn per second, repeated until the image
        // is removed.
        getResultImage().addAction(Actions.forever(Actions.rotateBy(360 * 3, 3)));
        getResultImage().setColor(Color.valueOf("4ac6ef"));
    }


    @Override
    public void act(float delta) {
        super.act(delta);
        if (connecting) {
            int state = onet.getConnectionState();
            // 3: connected, 4: connection failed
            if (state == Onet.STATE_READY) {
                // The flag is cleared before remove and the callback, so the callback runs no more
                // than once per showDialog.
                connecting = false;
                remove();
                if (onDone != null)
                    onDone.run();
            } else if (state == Onet.STATE_ERROR) {
                connecting = false;
                remove();
                onet.showMessage("Message", "Unable to connect to the server. Please try again later!");
            }
        }
    }

    @Override
    protected void result(Object object) {
        super.result(object);
        // A button result ends polling, so a later ready state does not run the callback.
        connecting = false;
    }


    public Dialog showDialog(Stage stage, Runnable onDone) {
        // The callback and the flag are both set before the dialog is shown, so the first act
        // already polls.
        this.onDone = onDone;
        connecting = true;
        return super.showWithImage(stage, "Connecting", loadingDrawable, "Connecting to the server...");

    }


}
