/*
 * Builds a player card: a square framed avatar with a flag over it, a table with the name and one
 * stat line, and a level badge. bind fills these from a UserInfo, choosing the stat line by mode;
 * layout sizes the avatar from the card's height and fits the info table into the space to its
 * right.
 */
package com.synefen.onet.profile;

import app.ui.GameWidget;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.synefen.onet.Onet;
import com.synefen.onet.data.UserInfo;
import com.synefen.onet.text.StringUtils;

public class UserInfoCard extends GameWidget<Onet> {

    private Drawable defaultAvatar;
    private Container<Image> avatarContainer;
    private EllipsisLabel nameLabel;
    private EllipsisLabel pointsLabel;
    private Image flagImage;
    private Table infoTable;
    private Drawable unknownFlag;
    private LevelLabel level;


    public UserInfoCard(Skin skin) {
        // The level badge uses the game's skin, while the other parts use the skin passed in.
        level = new LevelLabel(this.game.skin);
        defaultAvatar = skin.getDrawable("facebook");
        unknownFlag = skin.getDrawable("unknown");
        avatarContainer = new Container<>(new Image());
        avatarContainer.pad(5.f);
        avatarContainer.setBackground(skin.getDrawable("inner-frame"), false);
        infoTable = new Table(skin).left().center().pad(2);
        infoTable.padLeft(5);
        infoTable.setBackground("inner-frame");


        flagImage = new Image(unknownFlag);
        flagImage.setSize(36, 27);

        nameLabel = new EllipsisLabel("Player", skin);
        pointsLabel = new EllipsisLabel("Points:", skin);

        infoTable.add(nameLabel).fillX().expandX().left();
        infoTable.row();
        infoTable.add(pointsLabel).fillX().expandX();

        addActor(avatarContainer);
        addActor(flagImage);
        addActor(infoTable);
        addActor(level);
    }


    /**
     * Null input is ignored. Mode 0 shows points, mode 1 the best classic score, and mode 2 the
     * continue level; any other mode leaves the stat line as it was.
     */
    public void bind(UserInfo userInfo, int mode) {

        if (userInfo == null)
            return;

        this.flagImage.setDrawable(game.flagManager.getDrawable(userInfo.country));
        this.nameLabel.setText(StringUtils.removeAccents(userInfo.name));
        // The default avatar shows until setImage supplies the real image.
        this.avatarContainer.getActor().setDrawable(defaultAvatar);
        game.imageManager.setImage(avatarContainer.getActor(), userInfo.avatar);
        this.level.setLevel(userInfo.level);


        if (mode == 2) {
            // The comma flag adds the locale's grouping separators, for example 12,345 in an
            // English locale.
            this.pointsLabel.setText(String.format("Level: %,d", userInfo.continueLevel));
        } else if (mode == 0) {
            this.pointsLabel.setText(String.format("Points: %,d", userInfo.exp));
        } else if (mode == 1) {
            this.pointsLabel.setText(String.format("Best: %,d", userInfo.bestClassic));
        }


    }


    @Override
    public void layout() {
        super.layout();
        // Avatar height is the card's height, and its width is set to match, so it stays square.
        layout(avatarContainer)
                .alignLeft(this)
                .alignTop(this)
                .alignBottom(this)
                .setWidth(getHeight())
                .apply();

        layout(flagImage)
                .insideRight(avatarContainer)
                .centerY(avatarContainer)
                .apply();

        // The info table takes the width from just past the avatar, plus a 10 gap, to the card's
        // right edge.
        layout(infoTable)
                .rightOfBy(avatarContainer, 10)
                .alignTop(avatarContainer)
                .alignBottom(avatarContainer)
                .insideRight(this)
                .apply();

        layout(level)
                .aboveBy(this, -5)
                .alignBottom(infoTable)

                .apply();
        // The badge's width plus 10 is kept free on the info table's right, so the labels, which
        // truncate with an ellipsis, stop short of it.
        infoTable.padRight(level.getWidth() + 10);
    }
}
