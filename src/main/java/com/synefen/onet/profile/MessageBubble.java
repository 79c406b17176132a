/*
 * A chat bubble that shows an avatar next to either wrapped text or an emoticon strip, switching
 * which of the two fills a single 500-wide cell. Each show method puts its content actor into the
 * cell, detaches the other one, sets the avatar, and packs the bubble to fit.
 */
package com.synefen.onet.profile;

import app.App;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.synefen.onet.Onet;
import com.synefen.onet.data.UserInfo;

public class MessageBubble extends Table {
    private Image avatarImage;
    private Label messageLabel;
    private Cell messageCell;
    private EmoticonStrip emoticonStrip;

    public MessageBubble(Skin skin) {
        super(skin);
        left();
        setBackground("toast");

        avatarImage = new Image();
        add(avatarImage).size(64, 64).spaceRight(10);

        // Adding a string makes the table create a Label with its skin; the cell is kept so its
        // actor can be swapped later.
        messageCell = add("").width(500);
        messageLabel = (Label) messageCell.getActor();
        emoticonStrip = new EmoticonStrip(skin);
        // The strip needs a width so it can report a height; 500 gives 10 cells of 50 in each row.
        emoticonStrip.setWidth(500);

        // Wrapping lets long messages grow downward in the fixed 500 width instead of widening the
        // bubble.
        messageLabel.setWrap(true);

    }


    public void showMessage(UserInfo userInfo, String message) {
        messageLabel.setText(message);
        messageCell.setActor(messageLabel);
        emoticonStrip.remove();
        ((Onet) App.getInstance()).imageManager.setImage(avatarImage, userInfo.avatar);
        // Packing resizes the bubble to its new content, such as a different number of text lines
        // or emoticon rows.
        pack();
    }


    public void showEmoticons(UserInfo userInfo, int[] emoticons) {
        emoticonStrip.setEmoticons(emoticons);
        messageCell.setActor(emoticonStrip);
        messageLabel.remove();
        ((Onet) App.getInstance()).imageManager.setImage(avatarImage, userInfo.avatar);
        pack();
    }
}
