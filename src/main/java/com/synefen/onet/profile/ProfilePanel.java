/*
 * A profile strip: a square avatar on the left and, to its right, either a Facebook login prompt
 * or a rank, name and LevelProgressPanel for the signed-in user, with a country flag on the
 * avatar's corner. setUserInfo switches between the two views and stores the user that updateRank
 * later reads to show the points, classic or continue ranking. A tap on the panel when no user is
 * set, or on the progress panel's link row for a guest, goes through login(). login() picks its
 * step from the game's connection state.
 */
package com.synefen.onet.profile;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.synefen.onet.Onet;
import com.synefen.onet.data.UserInfo;
import com.synefen.onet.common.ButtonClickListener;
import com.synefen.onet.network.SocialSession;
import com.synefen.onet.text.StringUtils;
import app.ui.GameWidget;

public class ProfilePanel extends GameWidget<Onet> {
    private Table loginTable;
    private Table infoTable;
    private Label rankLabel;
    private Image flagImage;
    private EllipsisLabel nameLabel;
    private LevelProgressPanel progressPanel;
    private Container<Image> avatarContainer;
    private Drawable facebookDrawable;
    private Drawable unknownDrawable;

    private ConnectingDialog connectingDialog;
    private UserInfo userInfo;

    public ProfilePanel(Skin skin) {
        facebookDrawable = skin.getDrawable("facebook");
        unknownDrawable = skin.getDrawable("unknown");

        avatarContainer = new Container<Image>(new Image());
        avatarContainer.pad(5);

        loginTable = new Table(skin);
        loginTable.setBackground("inner-frame");
        // The avatar reuses the login table's inner-frame drawable as its background, so both
        // boxes share the frame.
        avatarContainer.setBackground(loginTable.getBackground(), false);
        loginTable.add("Login with Facebook\nto play with your friends");

        infoTable = new Table(skin).left().top().pad(2);
        infoTable.padLeft(5);
        infoTable.setBackground("inner-frame");
        flagImage = new Image(unknownDrawable);

        rankLabel = new Label("01.", game.skin);
        infoTable.add(rankLabel);
        nameLabel = new EllipsisLabel("", skin);
        infoTable.add(nameLabel).spaceLeft(5).fillX().expandX().left().getActor();
        infoTable.row();
        progressPanel = new LevelProgressPanel();
        // The progress panel spans both columns of the rank and name row above it and takes the
        // remaining space.
        infoTable.add(progressPanel).fill().expand().colspan(2);

        addActor(avatarContainer);
        addActor(infoTable);
        addActor(flagImage);
        // Children draw in the order they are added, so the flag is drawn over the avatar and the
        // login table over the info table.
        addActor(loginTable);

        loginTable.setVisible(false);
        // Both tables stay hidden until setUserInfo picks one.
        infoTable.setVisible(false);

        setTouchable(Touchable.enabled);
        addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (game.getUserInfo() == null) {
                    login();
                }
            }
        });

        progressPanel.linkTable.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                UserInfo userInfo = game.getUserInfo();
                // The link row logs in when no user is set or the user's type is 0, whereas the
                // panel's own listener logs in only when no user is set.
                boolean guest = userInfo == null || userInfo.type == 0;
                if (guest) {
                    login();
                }
            }
        });

    }

    private void login() {
        // Disconnected: start a connection and show the connecting dialog; connecting or
        // initialising: show the dialog only; ready: call login(false) at once; error: show a
        // message; any other state does nothing.
        int connectionState = game.getConnectionState();
        switch (connectionState) {
            case Onet.STATE_DISCONNECT:
                SocialSession.getInstance().connect();
                // The dialog is created the first time it is needed and reused after that; it is
                // given a Runnable that calls login(false).
                if (connectingDialog == null) connectingDialog = new ConnectingDialog(game.skin);
                connectingDialog.showDialog(getStage(), new Runnable() {
                    @Override
                    public void run() {
                        game.socialManager.login(false);
                    }
                });
                break;
            case Onet.STATE_CONNECT:
            case Onet.STATE_INIT_SESSION:
                if (connectingDialog == null) connectingDialog = new ConnectingDialog(game.skin);
                connectingDialog.showDialog(getStage(), new Runnable() {
                    @Override
                    public void run() {
                        game.socialManager.login(false);
                    }
                });
                break;
            case Onet.STATE_READY:
                game.socialManager.login(false);
                break;
            case Onet.STATE_ERROR:
                game.showMessage("Message", "Unable to connect to the server. Please try again later!");
                break;
        }
    }

    public void updateRank(int type) {
        // Does nothing until setUserInfo has stored a non-null user; types other than 0, 1 and 2
        // change nothing.
        if (userInfo == null) return;

        if (type == 0) {
            long rank = userInfo.rank;
            if (rank > 0) {
                // %02d pads to two digits, so rank 7 shows "07." and 123 shows "123."; a rank of 0
                // or less clears the label.
                rankLabel.setText(String.format("%02d.", rank));
            } else {
                rankLabel.setText("");
            }

            progressPanel.showPoints(userInfo.level, userInfo.exp, userInfo.currentExp, userInfo.levelExp);
        } else if (type == 1) {
            long rankClassic = userInfo.rankClassic;
            if (rankClassic > 0) {
                rankLabel.setText(String.format("%02d.", rankClassic));
            } else {
                rankLabel.setText("");
            }

            progressPanel.showBest(userInfo.level, userInfo.exp, userInfo.currentExp, userInfo.levelExp, userInfo.bestClassic);
        } else if (type == 2) {
            long rankContinue = userInfo.rankContinue;
            if (rankContinue > 0) {
                rankLabel.setText(String.format("%02d.", rankContinue));
            } else {
                rankLabel.setText("");
            }

            progressPanel.showLevel(userInfo.level, userInfo.exp, userInfo.currentExp, userInfo.levelExp, userInfo.continueLevel);
        }
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo == null) {
            avatarContainer.getActor().setDrawable(facebookDrawable);
            loginTable.setVisible(true);
            infoTable.setVisible(false);
            flagImage.setVisible(false);
            // With no user on iOS, the whole panel is hidden unless the classicIcon setting is on.
            if (Gdx.app.getType() == Application.ApplicationType.iOS && !game.getData().isClassicIcon()) {
                setVisible(false);
            } else {
                setVisible(true);
            }
        } else {
            setVisible(true);
            long rank = userInfo.rank;
            if (rank > 0) {
                rankLabel.setText(String.format("%02d.", rank));
            } else {
                rankLabel.setText("");
            }

            flagImage.setVisible(true);
            loginTable.setVisible(false);
            infoTable.setVisible(true);

            flagImage.setDrawable(game.flagManager.getDrawable(userInfo.country));
            nameLabel.setText(StringUtils.removeAccents(userInfo.name));
            // The filled view always starts in points mode, as updateRank(0) would show it;
            // setType then sets the link row's visibility from the user's type.
            progressPanel.showPoints(userInfo.level, userInfo.exp, userInfo.currentExp, userInfo.levelExp);
            progressPanel.setType(userInfo.type);
            game.imageManager.setImage(avatarContainer.getActor(), userInfo.avatar);
        }
    }

    @Override
    public void layout() {
        super.layout();

        // The avatar fills the panel's height at the left and is made square by setting its width
        // to that height.
        layout(avatarContainer).alignLeft(this).alignTop(this).alignBottom(this).setWidth(getHeight()).apply();

        // The login table starts 10 right of the avatar, matches its height and runs to the right
        // edge; the info table then copies the same bounds.
        layout(loginTable).rightOfBy(avatarContainer, 10).alignTop(avatarContainer).alignBottom(avatarContainer).insideRight(this).apply();

        layout(infoTable).alignLeft(loginTable).insideRight(loginTable).alignBottom(loginTable).alignTop(loginTable).apply();

        flagImage.setHeight(36);
        // The flag is 36 high with width 72 * 36 / 54 = 48, a 4:3 ratio, and sits on the avatar's
        // bottom-right corner.
        flagImage.setWidth(72f * flagImage.getHeight() / 54f);
        layout(flagImage).alignBottom(avatarContainer).insideRight(avatarContainer).apply();

    }
}
