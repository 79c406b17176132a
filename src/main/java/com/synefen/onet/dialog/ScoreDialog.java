/*
 * End-of-game score screen with a pulsing result image, wrapped score text and home, leaderboard
 * and replay buttons. The leaderboard and replay buttons exist only outside network games.
 * showScore picks the win or lose drawable and builds the score text, while showWithImage takes
 * any drawable and ready-made text; both repack and show. Button clicks go to overridable hooks,
 * and the leaderboard result cancels the hide so the dialog stays up.
 */
package com.synefen.onet.dialog;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public class ScoreDialog extends BaseDialog {
    /**
     * leaderButton and replayButton stay null when the dialog is built for a network game.
     */
    protected Button homeButton, replayButton, leaderButton;
    private Image resultImage;
    private Label scoreLabel;
    private Drawable winDrawable;
    private Drawable loseDrawable;

    public ScoreDialog(Skin skin) {
        this(skin, false);
    }

    @Override
    protected void buttonClicked(Object object) {
        super.buttonClicked(object);
        if (object == homeButton) {
            onHome();
        } else if (object == replayButton) {
            onReplay();
        } else if (object == leaderButton) {
            onLeader();
        }
    }

    protected void onLeader() {
    }

    protected void onHome() {
    }

    protected void onReplay() {
    }

    @Override
    protected boolean isCloseButton(Object object) {
        // The null check stops a null object from matching an absent replay button. Home and
        // replay close the dialog; the leaderboard does not.
        if (object == homeButton || (object == replayButton && replayButton != null)) {
            return true;
        } else {
            return false;
        }
    }

    public Image getResultImage() {
        return resultImage;
    }

    public Dialog showScore(Stage stage, String title, int score, boolean win) {
        setTitleText(title);
        resultImage.setDrawable(win ? winDrawable : loseDrawable);
        scoreLabel.setText("Your score: " + score);
        pack();
        return super.show(stage);
    }

    public Dialog showWithImage(Stage stage, String title, Drawable drawable, String score) {
        setTitleText(title);
        resultImage.setDrawable(drawable);
        scoreLabel.setText(score);
        pack();
        return super.show(stage);
    }

    @Override
    protected void result(Object object) {
        super.result(object);
        if (object == leaderButton) {
            // cancel() keeps libGDX Dialog from hiding after this result, so the score screen
            // stays shown while onLeader runs.
            cancel();
            onLeader();
        }
    }

    public void setText(String text) {
        scoreLabel.setText(text);
    }

    public ScoreDialog(Skin skin, boolean isNetWorkGame) {
        super("Failed!", skin);
        Table content = getContentTable();
        loseDrawable = skin.getDrawable("rip");
        winDrawable = skin.getDrawable("prize_winner");

        // The image starts with the lose drawable, so it and its cell take that drawable's size
        // until showScore or showWithImage swaps it.
        resultImage = new Image(skin.getDrawable("rip")) {
            float time;

            @Override
            public void act(float delta) {
                super.act(delta);
                // Gently pulse the image between 0.9 and 1.0 scale.
                time += delta;
                // The sin term adds 0 to 0.1 on top of 0.9, so scale runs from 0.9 to 1.0 with a
                // period of about 0.63 s. Using cos for Y puts the axes a quarter cycle apart: at
                // time 0, scaleX is 0.95 and scaleY is 1.0.
                setScaleX((MathUtils.sin(time * 10) + 1) / 20 + 0.9f);
                setScaleY((MathUtils.cos(time * 10) + 1) / 20 + 0.9f);

            }
        };
        // Scaling about the center keeps the pulse in place instead of growing from a corner.
        resultImage.setOrigin(Align.center);
        content.add(resultImage).size(resultImage.getWidth(), resultImage.getHeight());
        content.row();
        scoreLabel = new Label("", skin);
        scoreLabel.setWrap(true);
        // The label wraps within 2.5 times the image width; for example, a 128 px image gives 320
        // px.
        scoreLabel.setWidth(resultImage.getWidth() * 2.5f);
        scoreLabel.setAlignment(Align.center);
        content.add(scoreLabel).width(resultImage.getWidth() * 2.5f);

        button(homeButton = new Button(skin, "home"), homeButton);
        // A network game gets only the home button.
        if (!isNetWorkGame) {
            button(leaderButton = new Button(skin, "leader"), leaderButton);
            button(replayButton = new Button(skin, "replay"), replayButton);
        }
    }
}
