package com.synefen.onet.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.synefen.onet.profile.ChatPanel;

/**
 * Emoticon message: the ChatPanel composer, whose Send passes the queued emoticons to onSelect.
 */
public class EmoDialog extends BaseDialog {
    private ChatPanel chatPanel;

    public EmoDialog(Skin skin) {
        super("", skin);
        chatPanel = new ChatPanel();
        getContentTable().add(chatPanel).size(chatPanel.getWidth(), chatPanel.getHeight());

        // The panel's buttons sit in the content, not the button row, so they report here.
        chatPanel.sendButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // result queues the click, then hide runs onSelect once hidden.
                result(chatPanel.sendButton);
                hide();
            }
        });
        chatPanel.cancelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // No result is set, so this hide runs nothing.
                hide();
            }
        });
        pack();
    }

    @Override
    protected void buttonClicked(Object object) {
        super.buttonClicked(object);
        if (object == chatPanel.sendButton) {
            // null when nothing is queued.
            onSelect(chatPanel.strip.getFilledEmoticons());
        }
    }

    @Override
    protected boolean canCancel(Object object) {
        // Back always hides, as no button counts as a close button.
        return true;
    }

    /**
     * emoticons may be null.
     */
    protected void onSelect(int[] emoticons) {
    }
}
