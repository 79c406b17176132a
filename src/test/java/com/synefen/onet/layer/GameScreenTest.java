package com.synefen.onet.layer;

import static app.TestGame.button;
import static app.TestGame.click;
import static app.TestGame.find;
import static app.TestGame.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.TestGame;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.synefen.onet.Onet;
import com.synefen.onet.board.Board;
import com.synefen.onet.board.Tile;
import com.synefen.onet.dialog.PauseDialog;
import com.synefen.onet.social.SocialManager;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Single-player play on the real Onet (headless), started from the menu's Classic button. */
public class GameScreenTest {

    private Onet game;
    private MainMenuLayer menu;

    @Before
    public void startClassic() {
        game = TestGame.startOnet();
        game.getData().setPrivacyAccept(true);
        menu = menu(game);
        click(button(menu, "Classic"));
        game.render();
    }

    /** Steps the stage, so that dialogs finish showing and hiding. */
    private void step(float seconds) {
        for (float t = 0; t < seconds; t += 0.1f) {
            game.stage.act(0.1f);
        }
    }

    private Button styled(String style) {
        Button.ButtonStyle wanted = game.skin.get(style, Button.ButtonStyle.class);
        List<Button> buttons = new ArrayList<>();
        collect(GameScreen.instance, buttons);
        for (Button button : buttons) {
            if (button.getStyle() == wanted) return button;
        }
        return null;
    }

    private static void collect(com.badlogic.gdx.scenes.scene2d.Group group, List<Button> found) {
        for (com.badlogic.gdx.scenes.scene2d.Actor actor : group.getChildren()) {
            if (actor instanceof Button) found.add((Button) actor);
            if (actor instanceof com.badlogic.gdx.scenes.scene2d.Group) {
                collect((com.badlogic.gdx.scenes.scene2d.Group) actor, found);
            }
        }
    }

    @Test
    public void aResumeInTheMenuReturnsAndOneDuringALevelShowsThePauseMenu() {
        click(styled("exit"));
        // Back on the pause menu is its Home button.
        game.stage.keyDown(Input.Keys.ESCAPE);
        step(1);
        assertTrue(menu.isShow());
        game.resume();
        assertNull(find(game.stage.getRoot(), PauseDialog.class));

        click(button(menu, "Classic"));
        game.render();
        game.resume();
        assertNotNull(find(game.stage.getRoot(), PauseDialog.class));
    }

    @Test
    public void clearingClassicLevelOneUnlocksTheFirstAchievement() {
        List<Integer> unlocked = new ArrayList<>();
        game.socialManager.setDelegate(new SocialManager() {
            @Override
            public void unlockAchievement(int achievement) {
                unlocked.add(achievement);
            }
        });
        Board board = find(GameScreen.instance, Board.class);
        Tile[] pair = new Tile[2];
        while (board.getRemaining() > 0 && board.findPair(pair)) {
            board.tryMatch(pair[0], pair[1], true);
        }

        assertEquals(0, board.getRemaining());
        assertEquals(List.of(0), unlocked);
    }
}
