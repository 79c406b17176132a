/*
 * Starts the real game through TestGame and checks what happens at start-up. The loading screen
 * must hand over to the main menu, Classic must deal a full board, back on the privacy dialog must
 * leave consent off, and the profile's level bar must sit inside its panel. Each test starts its
 * own game instance.
 */
package com.synefen.onet;

import static app.TestGame.button;
import static app.TestGame.click;
import static app.TestGame.find;
import static app.TestGame.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.TestGame;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.synefen.onet.board.Board;
import com.synefen.onet.data.UserInfo;
import com.synefen.onet.dialog.PrivacyDialog;
import com.synefen.onet.layer.MainMenuLayer;
import com.synefen.onet.profile.LevelProgressPanel;

import org.junit.Test;

public class StartTest {

    @Test
    public void loadingHandsOverToTheMenuAndClassicDealsAFullBoard() {
        Onet game = TestGame.startOnet();
        MainMenuLayer menu = menu(game);
        assertNotNull(menu);

        click(button(menu, "Classic"));
        // One render after the click builds the screen the button opened, before the board is
        // searched for.
        game.render();
        Board board = find(game.stage.getRoot(), Board.class);
        assertNotNull(board);
        // 144 tiles is a full board, 16 columns by 9 rows.
        assertEquals(144, board.getRemaining());
    }

    @Test
    public void backOnThePrivacyDialogGivesNoConsentAndItShowsAgain() {
        Onet game = TestGame.startOnet();
        MainMenuLayer menu = menu(game);
        assertNotNull(find(game.stage.getRoot(), PrivacyDialog.class));

        game.stage.keyDown(Input.Keys.ESCAPE);
        // Twenty steps of 0.1 s give the dialog two seconds to finish hiding and leave the stage.
        for (int i = 0; i < 20; i++) {
            game.stage.act(0.1f);
        }
        assertNull(find(game.stage.getRoot(), PrivacyDialog.class));
        assertFalse(game.getData().privacyAccept);

        // Pushing the menu again, with consent still false, must bring the dialog back.
        game.guiManager.push(MainMenuLayer.class);
        assertNotNull(find(game.stage.getRoot(), PrivacyDialog.class));
    }

    @Test
    public void theProfilesLevelBarLiesInsideItsPanel() {
        Onet game = TestGame.startOnet();
        UserInfo user = new UserInfo();
        user.name = "Ann";
        game.saveUserInfo(user);
        menu(game);
        // The user info is saved before the menu appears, and one render lays out the profile
        // panel before its bounds are read.
        game.render();

        LevelProgressPanel panel = find(game.stage.getRoot(), LevelProgressPanel.class);
        ProgressBar bar = find(panel, ProgressBar.class);
        // The bar's coordinates are relative to the panel, so a bottom at 0 or above and a top no
        // higher than the panel's height keep the whole bar inside it.
        assertTrue(bar.getY() >= 0 && bar.getTop() <= panel.getHeight());
    }
}
