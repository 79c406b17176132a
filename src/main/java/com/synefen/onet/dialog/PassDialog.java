/*
 * Level-complete summary that lists score, bonus and their sum in a two-column table. A single
 * play button closes the dialog and calls the overridable onPlay hook.
 */
package com.synefen.onet.dialog;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class PassDialog extends BaseDialog {
    private Label scoreLabel, bonusLabel, totalLabel;
    private Button playButton;

    public PassDialog(Skin skin) {
        super("Pass!", skin);
        Table content = getContentTable();
        content.add("Score: ").left();
        // "00" is only a placeholder; showResult overwrites all three values before each show.
        scoreLabel = content.add("00").getActor();
        content.row();
        content.add("Bonus: ").left();
        bonusLabel = content.add("00").getActor();
        content.row();
        content.add("Total: ").left();
        totalLabel = content.add("00").getActor();
        button(playButton = new Button(skin, "play"), playButton);
    }

    @Override
    protected void buttonClicked(Object object) {
        super.buttonClicked(object);
        if (object == playButton) {
            onPlay();
        }
    }

    protected void onPlay() {
    }

    @Override
    protected boolean isCloseButton(Object object) {
        return object == playButton;
    }

    public Dialog showResult(Stage stage, int score, int bonus) {
        scoreLabel.setText("" + score);
        bonusLabel.setText("" + bonus);
        // The total is computed here, not passed in: for example, score 850 and bonus 150 show
        // 1000.
        totalLabel.setText("" + (score + bonus));
        // Repacking fits the columns to the new numbers.
        pack();
        return super.show(stage);
    }
}
