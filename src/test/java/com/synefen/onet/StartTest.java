package com.synefen.onet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.TestGame;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.synefen.onet.board.Board;
import com.synefen.onet.layer.MainMenuLayer;

import org.junit.Test;

public class StartTest {

    @Test
    public void loadingHandsOverToTheMenuAndClassicDealsAFullBoard() {
        Onet game = TestGame.startOnet();
        for (int i = 0; i < 200 && find(game.stage.getRoot(), MainMenuLayer.class) == null; i++) {
            game.render();
        }
        MainMenuLayer menu = find(game.stage.getRoot(), MainMenuLayer.class);
        assertNotNull(menu);

        for (EventListener listener : button(menu, "Classic").getListeners()) {
            if (listener instanceof ClickListener) {
                ((ClickListener) listener).clicked(new InputEvent(), 0, 0);
            }
        }
        game.render();
        Board board = find(game.stage.getRoot(), Board.class);
        assertNotNull(board);
        assertEquals(144, board.getRemaining());
    }

    private static TextButton button(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)) {
                return (TextButton) actor;
            }
            if (actor instanceof Group) {
                TextButton found = button((Group) actor, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T extends Actor> T find(Group group, Class<T> type) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) return type.cast(actor);
            if (actor instanceof Group) {
                T found = find((Group) actor, type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
