/*
 * Builds the emoticon message composer: a picker, a scrolling preview of the queued emoticons, and
 * Send and Cancel buttons, with the panel's size taken from the picker. The queue array is the
 * strip's own array, so each pick written into the queue shows up in the preview at its next
 * layout and draw. Picks fill slots from index 0 upward, and the picker callback then rescrolls
 * the preview to the bottom. The send and cancel buttons are public, so their listeners are
 * attached from outside this class.
 */
package com.synefen.onet.profile;

import app.ui.GameWidget;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.synefen.onet.Onet;

/**
 * Emoticon composer: Send and Cancel at the bottom, queue preview above them, picker on top.
 */
public class ChatPanel extends GameWidget<Onet> {
    public EmoticonStrip strip;
    /**
     * Next free slot in queue; it stays between 0 and length minus 1.
     */
    public int queueIndex = 0;
    public Button sendButton;
    public Button cancelButton;
    private int[] queue;
    private EmoticonPicker picker;
    private ScrollPane scrollPane;
    private Table contentTable;

    public ChatPanel() {
        strip = new EmoticonStrip(game.skin);
        // Shares the strip's array rather than copying it; writing into queue changes what the
        // strip draws.
        queue = strip.getEmoticons();

        for (int i = 0; i < queue.length; i++) {
            queue[i] = -1;
        }


        // The callback uses scrollPane, which is assigned below; this is fine because clicks can
        // only arrive after the constructor finishes.
        picker = new EmoticonPicker(game.skin) {
            @Override
            protected void onEmoticonSelected(int index) {
                super.onEmoticonSelected(index);
                queue[queueIndex] = index;
                queueIndex++;
                // when full, drop the oldest emoticon and keep the last slot free
                if (queueIndex >= queue.length) {
                    // With 100 slots, the 100th pick goes to slot 99 and moves to slot 98 after
                    // the shift, and slot 99 is cleared again; the preview therefore holds at most
                    // 99 emoticons.
                    for (int j = 0; j < queue.length - 1; j++) {
                        queue[j] = queue[j + 1];
                    }
                    queueIndex = queue.length - 1;

                    queue[queueIndex] = -1;
                }

                // Invalidation makes the strip recompute its row-based preferred height before the
                // scroll pane lays it out.
                strip.invalidateHierarchy();
                // Scrolls to the bottom, where the newest pick was added.
                scrollPane.setScrollPercentY(1f);
            }

        };

        scrollPane = new ScrollPane(strip);
        // The bottom padding of 65 leaves room under the preview, where the buttons are placed.
        contentTable = new Table(game.skin).top().padTop(20).padBottom(65).padLeft(20).padRight(20);
        contentTable.add(scrollPane).fill().expand();
        contentTable.setBackground("panel");


        sendButton = new TextButton("Send", game.skin);
        cancelButton = new TextButton("Cancel", game.skin);

        addActor(picker);
        addActor(contentTable);
        addActor(sendButton);
        addActor(cancelButton);

        // Children are stacked upward from the buttons, so the picker's top decides the panel
        // height.
        layoutChildren();

        setSize(picker.getWidth(), picker.getTop());
    }

    private void layoutChildren() {
        setWidth(picker.getWidth());
        // The preview area has a fixed height of 200, whatever the number of queued emoticons; the
        // scroll pane absorbs any extra.
        contentTable.setSize(picker.getWidth(), 200);
        // Cancel is placed first at the panel's bottom, because every other child is positioned
        // relative to it, directly or in turn.
        layout(cancelButton).setHeight(100).setWidth(200)
                .centerXBy(this, cancelButton.getWidth() / 2 + 20)
                .alignBottom(this).apply();

        layout(sendButton).setHeight(100).setWidth(200)
                .centerY(cancelButton)
                .leftOfBy(cancelButton, -40)
                .apply();


        layout(contentTable)
                .setWidth(picker.getWidth())
                .aboveBy(sendButton, -20)
                .apply();

        // The picker is placed last, on top of the stack, so its top edge ends up as the panel's
        // full height.
        layout(picker)
                .aboveBy(contentTable, -20)
                .apply();
    }

    @Override
    public float getPrefHeight() {
        // Reads the picker's top after layout, so the value matches the stacked layout.
        return picker.getTop();
    }

    @Override
    public float getPrefWidth() {
        return picker.getWidth();
    }
}
