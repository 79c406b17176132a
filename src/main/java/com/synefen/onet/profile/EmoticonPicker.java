/*
 * Shows a scrollable grid of the 114 emoticons, ten per row, and reports the index of each clicked
 * emoticon through an overridable hook. Each button copies the shared "emo" style and carries its
 * emoticon index as its user object, which the click listener reads back.
 */
package com.synefen.onet.profile;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.synefen.onet.common.ButtonClickListener;

public class EmoticonPicker extends Table {
    private ScrollPane scrollPane;
    private Table grid;

    public EmoticonPicker(Skin skin) {
        super(skin);

        setBackground("panel");
        grid = new Table(skin);

        // The bottom padding of 68 leaves room below the grid that ChatPanel needs for its
        // buttons.
        padTop(18).padBottom(68).padLeft(20).padRight(20);


        scrollPane = new ScrollPane(grid);
        addActor(scrollPane);

        final ImageButton.ImageButtonStyle emoButtonStyle = skin.get("emo", ImageButton.ImageButtonStyle.class);


        for (int i = 0; i < 114; i++) {
            // A copy is needed for each button because imageUp differs; changing the shared style
            // would change every button.
            ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle(emoButtonStyle);
            style.imageUp = skin.getDrawable("emo_" + i);
            ImageButton btn = new ImageButton(style);
            grid.add(btn).size(64).space(10);
            // Ends a row after indexes 9, 19, and so on, which gives 12 rows: 11 full rows and 4
            // emoticons in the last.
            if (i % 10 == 9) {
                grid.row();
            }

            // The index is stored on the button so one listener can serve all of them without
            // capturing the loop variable.
            btn.setUserObject(i);
            btn.addListener(new ButtonClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    int index = (Integer) event.getListenerActor().getUserObject();

                    onEmoticonSelected(index);
                }
            });

        }

        add(scrollPane).fillX().expandX();
        setSize(getPrefWidth(), getPrefHeight());

    }


    /**
     * Does nothing here; subclasses override it to react to a pick.
     */
    protected void onEmoticonSelected(int index) {

    }


    @Override
    public float getPrefHeight() {
        // A fixed height of 400, so the scroll pane shows part of the grid and scrolls for the
        // rest.
        return 400;
    }
}
