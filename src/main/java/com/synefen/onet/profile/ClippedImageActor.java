/*
 * Draws a texture region cropped from the right, so that only a left-hand fraction of its width is
 * visible, as a progress fill. A second region is kept as a sub-view of the original, and
 * setProgress rebuilds it from the original each time, so the crop never builds on an earlier
 * crop. Drawing uses the actor's tint, origin, scale and rotation, then restores the batch colour.
 */
package com.synefen.onet.profile;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ClippedImageActor extends Actor {
    private TextureRegion region;
    private TextureRegion clippedRegion;

    public ClippedImageActor(TextureRegion region) {
        this.region = region;
        clippedRegion = new TextureRegion(region);
        // The actor keeps the full region size even when less of it is drawn.
        setSize(Math.abs(region.getRegionWidth()), Math.abs(region.getRegionHeight()));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch colour is saved so this actor's tint does not carry over into later draws.
        float color = batch.getPackedColor();
        Color myColor = getColor();
        batch.setColor(myColor.r, myColor.g, myColor.b, myColor.a * parentAlpha);


        // The size comes from the cropped region, not from the actor's width, so a partial region
        // is drawn unstretched at its own pixel width.
        batch.draw(clippedRegion, getX(), getY(), getOriginX(), getOriginY(),
                Math.abs(clippedRegion.getRegionWidth()), Math.abs(clippedRegion.getRegionHeight()),
                getScaleX(), getScaleY(), getRotation());

        batch.setPackedColor(color);
    }


    public void setProgress(float progress) {
        progress = MathUtils.clamp(progress, 0, 1);
        // The crop is relative to the original region and keeps its left part; for example, a
        // width of 200 at progress 0.25 leaves 50 pixels, and values outside 0 to 1 are clamped
        // first.
        clippedRegion.setRegion(region, 0, 0, ((int) (progress * Math.abs(region.getRegionWidth()))), Math.abs(region.getRegionHeight()));
    }
}
