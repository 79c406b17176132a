/*
 * Shows a player's avatar filling the whole panel, with a 36 by 27 country flag laid over it. The
 * flag is vertically centred and set against the right or the left edge, depending on the flag
 * given to the constructor.
 */
package com.synefen.onet.profile;

import app.ui.GameWidget;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.synefen.onet.Onet;
import com.synefen.onet.data.UserInfo;

public class PlayerInfoPanel extends GameWidget<Onet> {

    private Image avatarImage;
    private Image flagImage;
    private boolean alignRight;


    public PlayerInfoPanel(boolean alignRight) {
        this.avatarImage = new Image();
        this.flagImage = new Image();
        flagImage.setSize(36, 27);

        addActor(avatarImage);
        addActor(flagImage);

        this.alignRight = alignRight;
    }


    public void setUserInfo(UserInfo info) {
        // The avatar and flag drawables both come from the game's managers, keyed by the user's
        // avatar and country fields.
        game.imageManager.setImage(avatarImage, info.avatar);
        flagImage.setDrawable(game.flagManager.getDrawable(info.country));
    }

    @Override
    public void layout() {
        super.layout();
        // The avatar is resized to the panel's full size on every layout.
        layout(avatarImage).setSize(getWidth(), getHeight()).apply();

        if (alignRight)
            layout(flagImage)
                    .insideRight(this).centerY(this)
                    .apply();
        else
            layout(flagImage)
                    .alignLeft(this).centerY(this)
                    .apply();

    }
}
