/*
 * Draws up to 100 emoticon slots as square cells, left to right and top to bottom, wrapping when
 * the next cell would pass the widget's width. A slot holds an index into the 114 emoticon
 * drawables; -1 or an out-of-range value draws nothing but still uses its cell. The preferred
 * height counts only the filled run at the start of the array, up to the first -1, and fits that
 * run into rows at the current width.
 */
package com.synefen.onet.profile;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

public class EmoticonStrip extends Widget {

    private float cellSize = 50;
    // -1 marks an empty slot
    private int[] emoticons = new int[100];

    private Array<Drawable> drawables = new Array<>();

    public EmoticonStrip(Skin skin) {

        for (int i = 0; i < emoticons.length; i++) {
            emoticons[i] = -1;
        }


        for (int i = 0; i < 114; i++) {
            drawables.add(skin.getDrawable("emo_" + i));
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (emoticons == null)
            return;

        float x = getX();
        float y = getY();
        float width = getWidth();

        float curX = 0;

        float curY = getHeight() - cellSize;


        // Every slot advances the position, filled or not; at a width of 500 the 11th slot starts
        // the second row.
        for (int i = 0; i < emoticons.length; i++) {
            int index = emoticons[i];
            // Indexes outside 0 to 113 are skipped, so bad data leaves a gap instead of throwing.
            if (index >= 0 && index < drawables.size) {
                Drawable drawable = drawables.get(index);
                if (drawable != null) {
                    drawable.draw(batch, x + curX, y + curY, cellSize, cellSize);
                }
            }

            curX += cellSize;
            if (curX + cellSize > width) {
                curX = 0;
                curY -= cellSize;
            }

        }
    }


    /**
     * Returns the live array, not a copy; callers such as ChatPanel write into it directly.
     */
    public int[] getEmoticons() {
        return emoticons;
    }


    /**
     * Clears all 100 slots, then copies at most 100 entries; any extra are ignored, and null
     * leaves the strip empty.
     */
    public void setEmoticons(int[] emoticons) {
        for (int i = 0; i < this.emoticons.length; i++) {
            this.emoticons[i] = -1;
        }
        if (emoticons == null)
            return;


        for (int i = 0; i < emoticons.length; i++) {
            if (i >= this.emoticons.length)
                break;

            this.emoticons[i] = emoticons[i];
        }

        invalidateHierarchy();
    }


    /**
     * Returns a copy of the leading filled run, stopping at the first -1; it returns null, not an
     * empty array, when slot 0 is empty.
     */
    public int[] getFilledEmoticons() {
        int count = 0;
        for (int i = 0; i < emoticons.length; i++) {
            if (emoticons[i] != -1)
                count++;
            else
                break;

        }

        if (count == 0)
            return null;

        int[] filledEmoticons = new int[count];
        for (int i = 0; i < count; i++) {
            filledEmoticons[i] = emoticons[i];
        }

        return filledEmoticons;

    }

    @Override
    public float getPrefHeight() {
        // Before the widget is given a width, the number of columns is unknown, so it reports 0.
        if (getWidth() == 0)
            return 0;


        int count = 0;
        for (int i = 0; i < emoticons.length; i++) {
            if (emoticons[i] != -1)
                count++;
            else
                break;
        }

        // An empty strip still reserves one row.
        if (count == 0)
            return cellSize;


        int cellX = MathUtils.floor(getWidth() / cellSize);
        if (cellX == 0)
            cellX = 1;


        // Rows round up; 23 emoticons at width 500 give 10 columns, floor 2.3 is 2, and the
        // remainder of 3 adds a third row, for 150.
        int rows = MathUtils.floor(count * 1f / cellX);

        if (count % cellX != 0)
            rows++;


        return rows * cellSize;
    }
}
