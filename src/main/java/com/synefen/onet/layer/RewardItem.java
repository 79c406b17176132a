/*
 * A falling reward icon: a gift picture with a type icon, an amount label and an optional ads
 * badge. It moves down at a set speed each frame and removes itself once it is fully below y = 0.
 * setReward fills in its contents and speed, setClickListener receives taps, and setPool lets
 * remove() hand the widget back to a pool for reuse.
 */
package com.synefen.onet.layer;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Pool;
import com.synefen.onet.Onet;
import com.synefen.onet.common.ButtonClickListener;
import app.ui.GameWidget;

public class RewardItem extends GameWidget<Onet> {
    /**
     * Type codes compared in setReward; any value other than SWAP or SEARCH gets the time icon.
     */
    public static int SWAP = 1;
    public static int SEARCH = 0;
    public static int TIME = 2;

    public int type;
    public int amount;
    public boolean hasAds;

    private Image giftImage;
    private Image timeImage;
    private Label countLabel;
    private Image adsImage;
    private Pool<RewardItem> pool = null;
    private RewardClickListener clickListener;
    private float speed;

    public RewardItem() {
        // The gift is scaled to 80% and the widget takes its size, so the widget's bounds match
        // the gift picture.
        giftImage = new Image(game.skin, "gift");
        giftImage.setSize(giftImage.getWidth() * 0.8f, giftImage.getHeight() * 0.8f);
        addActor(giftImage);

        setSize(giftImage.getWidth(), giftImage.getHeight());

        timeImage = new Image(game.skin, "time");
        timeImage.setSize(50, 50);
        addActor(timeImage);

        countLabel = new Label("", game.skin);
        addActor(countLabel);

        adsImage = new Image(game.skin, "ads");

        addActor(adsImage);

        addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (clickListener != null) {
                    clickListener.onClick(RewardItem.this);
                }
            }
        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Falls by speed times delta each frame, e.g. speed 200 at delta 0.05 moves 10 units down;
        // it is removed once y < -height, i.e. when its top edge has passed below 0.
        setY(getY() - speed * delta);

        if (getY() < -getHeight()) {
            remove();
        }
    }

    public void setReward(int type, int amount, boolean hasAds, float speed) {
        this.speed = speed;
        adsImage.setVisible(hasAds);
        this.type = type;
        this.amount = amount;
        this.hasAds = hasAds;
        timeImage.setDrawable(game.skin, type == SWAP ? "swap1" : (type == SEARCH ? "search1" : "time"));
        // TIME amounts get an "s" suffix, so 30 shows "30s"; pack() resizes the label so layout()
        // can place it against the icon.
        countLabel.setText(amount + (type == TIME ? "s" : ""));
        countLabel.pack();
    }

    public void setClickListener(RewardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPool(Pool<RewardItem> pool) {
        this.pool = pool;
    }

    @Override
    public void layout() {
        super.layout();
        layout(timeImage).centerX(giftImage).alignTopBy(giftImage, -20).apply();
        layout(countLabel).alignBottom(timeImage).insideRightBy(timeImage, -5).apply();
        layout(adsImage).insideRight(giftImage).alignTop(giftImage).apply();
    }

    @Override
    public boolean remove() {
        boolean remove = super.remove();
        // Frees to the pool only when the item was actually detached, then clears the reference so
        // a later remove() cannot free it twice; setPool must be called again after each reuse.
        if (remove && pool != null) {
            pool.free(this);
            pool = null;
        }
        return remove;
    }

    public interface RewardClickListener {
        void onClick(RewardItem rewardItem);
    }
}
