/*
 * Game-over screen for a two-player match. It lays out both sides' avatars, names and scores in a
 * three-column table, with a result line spanning all columns. showResult fills these from the two
 * UserInfo objects and scores, then compares the scores to pick a win, draw or loss. It plays the
 * matching sound, repacks and shows. Home and replay clicks go to overridable hooks, and only home
 * counts as a close button.
 */
package com.synefen.onet.dialog;

import app.App;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.synefen.onet.Onet;
import com.synefen.onet.TextFormat;
import com.synefen.onet.common.SoundEffect;
import com.synefen.onet.data.UserInfo;
import com.synefen.onet.profile.EllipsisLabel;
import com.synefen.onet.profile.PlayerInfoPanel;

public class OnlineGameOverDialog extends BaseDialog {
    private Label resultLabel;
    private Label selfScore, opponentScore;
    private EllipsisLabel selfName, opponentName;
    private PlayerInfoPanel selfAvatar, opponentAvatar;
    protected Button homeButton, replayButton;

    public OnlineGameOverDialog(Skin skin) {
        super("Game Over", skin);
        Table content = getContentTable();
        content.padTop(70);

        selfAvatar = new PlayerInfoPanel(true);
        opponentAvatar = new PlayerInfoPanel(false);

        Image vs = new Image(skin, "vs");
        content.add(selfAvatar).size(128);
        // The middle column holds the vs image; later rows add empty cells there so each name and
        // score stays under its own avatar.
        content.add(vs);
        content.add(opponentAvatar).size(128);

        content.row();
        selfName = new EllipsisLabel("", skin);
        opponentName = new EllipsisLabel("", skin);
        selfName.setAlignment(Align.center);
        opponentName.setAlignment(Align.center);

        content.add(selfName).width(150);
        content.add();
        content.add(opponentName).width(150);

        content.row();
        // add(String) creates a Label in the skin's default style; getActor keeps a handle so
        // showResult can update it later.
        selfScore = content.add("").getActor();
        content.add();
        opponentScore = content.add("").getActor();

        content.row();
        // colspan(3) lets the result text span all three columns under the players.
        resultLabel = content.add("").colspan(3).getActor();

        homeButton = new Button(skin, "home");
        button(homeButton, homeButton);
        replayButton = new Button(skin, "replay");
        button(replayButton, replayButton);
    }

    @Override
    protected void buttonClicked(Object object) {
        super.buttonClicked(object);
        if (object == homeButton) {
            onHome();
        } else if (object == replayButton) {
            onReplay();
        }
    }

    protected void onReplay() {
    }

    protected void onHome() {
    }

    @Override
    protected boolean isCloseButton(Object object) {
        return object == homeButton;
    }

    /**
     * Both UserInfo arguments are read for their name, so neither may be null.
     */
    public Dialog showResult(Stage stage, UserInfo me, UserInfo opponent, int myScore, int opponentScore) {
        selfAvatar.setUserInfo(me);
        opponentAvatar.setUserInfo(opponent);
        this.selfScore.setText(TextFormat.format(myScore));
        this.opponentScore.setText(TextFormat.format(opponentScore));
        selfName.setText(me.name);
        opponentName.setText(opponent.name);
        // For example, 1200 vs 900 is a win and also calls checkShowRate(true). 900 vs 900 is a
        // draw, which still plays the win sound. Any lower own score is a loss with the fail
        // sound.
        if (myScore > opponentScore) {
            resultLabel.setText("You Win!");
            App.getInstance().soundManager.playSound(SoundEffect.Win.id);
            ((Onet) App.getInstance()).checkShowRate(true);
        } else if (myScore == opponentScore) {
            App.getInstance().soundManager.playSound(SoundEffect.Win.id);
            resultLabel.setText("Draw!");
        } else {
            App.getInstance().soundManager.playSound(SoundEffect.Fail.id);
            resultLabel.setText("You Lose!");
        }
        // Repacking fits the dialog to the new names and scores before showing.
        pack();
        return super.show(stage);
    }
}
