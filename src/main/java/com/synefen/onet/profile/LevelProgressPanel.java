/*
 * A level badge, a 0 to 100 progress bar with a "current/needed" label, a second label and a "Link
 * FB" row, all placed by layout(). The three show methods share the badge and bar update and
 * differ only in the second label's text: points, continue level or best score. Each of them packs
 * its labels and re-runs layout(). Whether the link row is visible depends on both setType and the
 * observed classicIcon setting.
 */
package com.synefen.onet.profile;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.synefen.onet.Onet;
import com.synefen.onet.save.GameData;
import app.data.ObservableData;
import app.ui.GameWidget;

public class LevelProgressPanel extends GameWidget<Onet> {
    private LevelLabel levelBadge;
    private ProgressBar progressBar;
    private Label progressLabel;
    private Label levelLabel;
    public Table linkTable;
    /**
     * Last value given to setType; it stays 0 until then, and the link row is shown only while it
     * is 0 and classicIcon is on.
     */
    private int type;

    public LevelProgressPanel() {
        levelBadge = new LevelLabel(game.skin);
        progressBar = new ProgressBar(0, 100, 1, false, game.skin);
        progressLabel = new Label("", game.skin);
        levelLabel = new Label("", game.skin);

        linkTable = new Table(game.skin);
        linkTable.add(new Image(game.skin, "facebook")).size(40, 40);
        Label label = linkTable.add("Link FB").getActor();
        linkTable.setSize(linkTable.getPrefWidth(), linkTable.getPrefHeight());

        Image line = new Image(game.skin, "line");
        line.setColor(Color.valueOf("992f06"));
        // The icon cell is 40 wide, so x = 40 starts the line where the "Link FB" text begins, 2
        // units above the bottom, as an underline with the label's preferred width.
        line.setX(40);
        line.setY(2);
        linkTable.addActor(line);
        line.setWidth(label.getPrefWidth());

        addActor(progressBar);
        addActor(levelBadge);
        addActor(progressLabel);
        addActor(levelLabel);
        addActor(linkTable);

        GameData data = game.getData();

        // Initial visibility checks only classicIcon; setType and the listener below also require
        // type 0.
        linkTable.setVisible(data.isClassicIcon());

        data.addListener("classicIcon", new ObservableData.ChangeListener<Boolean>() {
            @Override
            public void onChanged(ObservableData observable, String key, Boolean oldValue, Boolean newValue) {
                linkTable.setVisible(type == 0 && data.isClassicIcon());
            }
        });
    }

    public void showPoints(int level, long exp, long currentExp, long levelExp) {
        levelBadge.setLevel(level);

        // Fill percentage by float division, clamped to 0..100: 250 of 1000 gives 25; a levelExp
        // of 0 with a positive currentExp gives infinity, which clamps to 100.
        float perc = MathUtils.clamp(currentExp * 100f / levelExp, 0, 100);

        // %,d adds grouping separators, e.g. 12345 of 20000 shows "12,345/20,000" in an English
        // locale.
        progressLabel.setText(String.format("%,d/%,d", currentExp, levelExp));
        levelLabel.setText(String.format("Points: %,d", exp));
        progressBar.setValue(perc);
        progressLabel.pack();
        levelLabel.pack();
        layout();
    }

    public void showLevel(int level, long exp, long currentExp, long levelExp, long continueLevel) {
        levelBadge.setLevel(level);

        float perc = MathUtils.clamp(currentExp * 100f / levelExp, 0, 100);

        progressLabel.setText(String.format("%,d/%,d", currentExp, levelExp));
        levelLabel.setText(String.format("Level: %,d", continueLevel));
        progressBar.setValue(perc);
        progressLabel.pack();
        levelLabel.pack();
        layout();
    }

    public void showBest(int level, long exp, long currentExp, long levelExp, long bestClassic) {
        levelBadge.setLevel(level);

        float perc = MathUtils.clamp(currentExp * 100f / levelExp, 0, 100);

        progressLabel.setText(String.format("%,d/%,d", currentExp, levelExp));
        levelLabel.setText(String.format("Best: %,d", bestClassic));
        progressBar.setValue(perc);
        progressLabel.pack();
        levelLabel.pack();
        layout();
    }

    public void setType(int type) {
        this.type = type;
        linkTable.setVisible(type == 0 && game.getData().isClassicIcon());
    }

    @Override
    public void layout() {
        super.layout();
        // The bar starts 10 below the top and half the badge's height in from the left, so the
        // vertically centred badge overlaps its left end; the bar runs to the right edge.
        layout(progressBar)
                .alignTopBy(this, -10)
                .alignLeftBy(this, levelBadge.getHeight() / 2)
                .insideRight(this)
                .apply();

        layout(levelBadge)
                .centerY(this)
                .apply();

        layout(progressLabel)
                .centerX(this)
                .centerY(progressBar)
                .apply();

        // The second label sits right of the badge, 2 units below the progress text.
        layout(levelLabel)
                .rightOf(levelBadge)
                .belowBy(progressLabel, 2)
                .apply();

        // The link row sits directly on top of the bar, with right edges aligned.
        layout(linkTable)
                .insideRight(progressBar)
                .aboveBy(progressBar, 0)
                .apply();
    }
}
