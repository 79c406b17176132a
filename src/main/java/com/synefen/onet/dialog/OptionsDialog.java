/*
 * Lobby menu for online play: auto matching, creating a room, joining a room by numeric ID, or
 * cancelling. Each action button removes the dialog at once and hands off to the app singleton,
 * while Cancel uses hide(). Join checks the typed ID first and keeps the dialog open with a toast
 * if the ID is empty or not a number. Showing the dialog puts keyboard focus in the room ID field.
 */
package com.synefen.onet.dialog;

import app.App;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.synefen.onet.Onet;
import com.synefen.onet.common.ButtonClickListener;
import com.synefen.onet.text.StringUtils;

import app.ui.InputField;

public class OptionsDialog extends BaseDialog {
    private TextButton createRoomButton;
    private TextButton autoMatchButton;
    private InputField roomIdField;
    private TextButton joinRoomButton, cancelButton;

    public OptionsDialog(Skin skin) {
        super("Options", skin);
        Table c = getContentTable();
        c.padLeft(50).padRight(50).padBottom(65).padTop(55);

        autoMatchButton = new TextButton("Auto Matching", skin);
        createRoomButton = new TextButton("Create Room", skin);

        roomIdField = new InputField("", skin, "big");

        joinRoomButton = new TextButton("Join Room", skin);

        cancelButton = new TextButton("Cancel", skin);

        c.add(autoMatchButton).size(500, 100).row();
        c.add(createRoomButton).size(500, 100).row();
        // A plain label in the skin's "win" style, left-aligned above the field.
        c.add("Or Join Room:", "win").left().row();
        c.add(roomIdField).width(500).row();
        c.add(joinRoomButton).size(500, 100).spaceTop(20).row();
        c.add(cancelButton).size(500, 100);

        // Packed once here, since nothing changes the layout after construction.
        pack();

        cancelButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hide();
            }
        });

        autoMatchButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // remove() takes the dialog off the stage immediately, unlike the hide() used by
                // Cancel, before the app starts matching.
                remove();
                ((Onet) App.getInstance()).autoMatch();
            }
        });

        joinRoomButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Surrounding spaces are trimmed, so " 42 " joins room 42, and a field of only
                // spaces counts as empty.
                String idText = roomIdField.getText().trim();
                if (StringUtils.isEmpty(idText)) {
                    ((Onet) App.getInstance()).showToast("Please enter the room which you want to join.");
                    getStage().setKeyboardFocus(roomIdField);
                } else {
                    try {
                        // parseInt rejects anything that isn't a base-10 int, such as "12a" or a
                        // value past Integer.MAX_VALUE; the catch then refocuses and clears the
                        // field. A leading minus sign is accepted, so "-3" passes through.
                        int id = Integer.parseInt(idText);
                        remove();
                        ((Onet) App.getInstance()).joinRoom(id);
                    } catch (Exception e) {
                        ((Onet) App.getInstance()).showToast("Room ID is a number.");
                        getStage().setKeyboardFocus(roomIdField);
                        roomIdField.setText("");
                    }
                }
            }
        });

        createRoomButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                remove();
                ((Onet) App.getInstance()).createRoom();
            }
        });
    }

    @Override
    public Dialog show(Stage stage) {
        Dialog dialog = super.show(stage);
        // Focus is set after super.show, so typing goes straight into the room ID field of the
        // dialog just added to the stage.
        stage.setKeyboardFocus(roomIdField);
        return dialog;
    }
}
