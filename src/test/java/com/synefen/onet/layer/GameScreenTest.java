/*
 * Plays single-player modes on the real game, started from the main menu. Buttons are found by
 * their label or by their skin style, and the HUD is read as its labels in the order they were
 * added. The tests cover pause and resume, clearing a level, the Random and Continue slots, hints,
 * swaps, the timed gift and the video fallback, timeouts and high scores, saving the board, and
 * the instant match. Each test gets a fresh game with privacy already accepted.
 */
package com.synefen.onet.layer;

import static app.TestGame.all;
import static app.TestGame.button;
import static app.TestGame.click;
import static app.TestGame.find;
import static app.TestGame.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.TestGame;
import app.ads2.AdCallback;
import app.ads2.BaseRewarded;
import app.ui.InputField;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.synefen.onet.Onet;
import com.synefen.onet.board.Board;
import com.synefen.onet.board.RemoteGameConfig;
import com.synefen.onet.board.Tile;
import com.synefen.onet.dialog.ContinueDialog;
import com.synefen.onet.dialog.GameOverDialog;
import com.synefen.onet.dialog.HighScoreDialog;
import com.synefen.onet.dialog.PauseDialog;
import com.synefen.onet.save.GameSave;
import com.synefen.onet.save.ScoreEntry;
import com.synefen.onet.social.SocialManager;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Single-player play on the real Onet (headless), started from the menu's buttons. */
public class GameScreenTest {

    private Onet game;
    private MainMenuLayer menu;

    @Before
    public void startMenu() {
        game = TestGame.startOnet();
        // Accepting privacy before the menu appears keeps the privacy dialog from covering the
        // menu's buttons.
        game.getData().setPrivacyAccept(true);
        menu = menu(game);
    }

    /** Taps a mode on the menu and returns the board it deals. */
    private Board play(String mode) {
        click(button(menu, mode));
        game.render();
        // The board is searched for in GameScreen.instance, after one render has built the screen
        // the click opened.
        return find(GameScreen.instance, Board.class);
    }

    /** Steps the stage, so that dialogs finish showing and hiding. */
    private void step(float seconds) {
        // Acts in fixed 0.1 s frames, so step(1) runs about ten frames; float rounding may add one
        // more.
        for (float t = 0; t < seconds; t += 0.1f) {
            game.stage.act(0.1f);
        }
    }

    private Button styled(String style) {
        Button.ButtonStyle wanted = game.skin.get(style, Button.ButtonStyle.class);
        for (Button button : all(game.stage.getRoot(), Button.class)) {
            // Styles are compared by identity with the skin's own instance, so only buttons built
            // with that named style match.
            if (button.getStyle() == wanted) return button;
        }
        return null;
    }

    /** The texts of the labels in the group, in the order they were added. */
    private static List<String> texts(Group group) {
        List<String> texts = new ArrayList<>();
        for (Label label : all(group, Label.class)) {
            texts.add(label.getText().toString());
        }
        return texts;
    }

    /** A tile's hint overlay is its top layer. */
    private static boolean marked(Tile tile) {
        // Child 2 is treated as the hint overlay, so this depends on the order of the Tile's
        // children.
        return tile.getChild(2).isVisible();
    }

    private static List<String> cells(Board board) {
        String[] cells = board.encodeBoard().split(",");
        // Sorting drops positions and keeps only the multiset of values, which a swap must not
        // change.
        Arrays.sort(cells);
        return Arrays.asList(cells);
    }

    @Test
    public void aResumeInTheMenuReturnsAndOneDuringALevelShowsThePauseMenu() {
        play("Classic");
        click(styled("exit"));
        // Back on the pause menu is its Home button.
        game.stage.keyDown(Input.Keys.ESCAPE);
        step(1);
        assertTrue(menu.isShow());
        // With the menu showing, resume must not open a pause dialog.
        game.resume();
        assertNull(find(game.stage.getRoot(), PauseDialog.class));

        play("Classic");
        game.resume();
        // During a level, resume, which libGDX calls when the app returns, must pause the game
        // with the dialog.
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
        Board board = play("Classic");
        Tile[] pair = new Tile[2];
        // Repeatedly matches the first pair found until the board is empty or no pair is left. The
        // next assertion shows that this clears level one.
        while (board.getRemaining() > 0 && board.findPair(pair)) {
            board.tryMatch(pair[0], pair[1], true);
        }

        assertEquals(0, board.getRemaining());
        assertEquals(List.of(0), unlocked);
    }

    @Test
    public void randomDealsARandomLevelAndContinueStartsAndRestartsAtTheStoredLevel() {
        // Seeding MathUtils.random fixes the drawn level and the deal for this run.
        MathUtils.random.setSeed(1);
        Board board = play("Random");
        assertEquals(144, board.getRemaining());
        // The first label of the screen is the level text.
        assertEquals("Lv.01", texts(GameScreen.instance).get(0));
        click(styled("exit"));
        click(styled("home"));
        step(1);
        // The random slot holds the board, at a drawn level rather than Classic's first.
        GameSave random = game.getData().getSaveRandom();
        // Going home through the pause menu stores the board in the Random slot.
        assertEquals(board.encodeBoard(), random.state);
        assertNotEquals(0, random.level);

        // A stored continue level of 4 shows as "Continue - 5" and "Lv.05", that is, the stored
        // level plus one.
        game.getData().setContinueLevel(4);
        board = play("Continue - 5");
        assertEquals(144, board.getRemaining());
        assertEquals("Lv.05", texts(GameScreen.instance).get(0));
        // Replay, as after a failed level, starts again at the stored level.
        click(styled("exit"));
        click(styled("replay"));
        step(1);
        assertEquals("Lv.05", texts(GameScreen.instance).get(0));
        // Replay starts the level over without changing the stored level.
        assertEquals(4, game.getData().getContinueLevel());
    }

    @Test
    public void hintMarksAPairSwapReshufflesAGiftAddsAHintAndWithNoneLeftAVideoIsAskedFor() {
        // Two hints, two swaps and a five-second gift make the counters and the gift quick to
        // observe.
        RemoteGameConfig config = game.remoteConfig.getModule(RemoteGameConfig.class);
        config.hintsClassic = 2;
        config.swapsClassic = 2;
        config.giftDuration = 5;
        int[] loads = {0};
        // A reward slot that never fills: each load is counted and fails at once, so asking for a
        // video ends in the not-ready message.
        game.adsManager.addReward(new BaseRewarded() {
            @Override
            public boolean isLoaded() {
                return false;
            }

            @Override
            public void load() {
                loads[0]++;
                notifyFailed("no fill");
            }

            @Override
            public void showWithCallback(AdCallback callback) {
            }
        });
        Board board = play("Classic");
        // The labels read level, hints, swaps and score, with the counters padded to two digits.
        assertEquals(List.of("Lv.01", "02", "02", "00"), texts(GameScreen.instance));

        Tile[] pair = new Tile[2];
        board.findPair(pair);
        assertFalse(marked(pair[0]));
        click(styled("hint"));
        // The hint marks the same two tiles that findPair found first.
        assertTrue(marked(pair[0]) && marked(pair[1]));
        List<String> dealt = cells(board);
        String encoded = board.encodeBoard();
        click(styled("swap"));
        // The swap must change the layout but keep exactly the same tiles.
        assertNotEquals(encoded, board.encodeBoard());
        assertEquals(dealt, cells(board));
        assertEquals(List.of("Lv.01", "01", "01", "00"), texts(GameScreen.instance));

        // With a gift duration of 5, no reward item appears after 4 s, and one is there after 6 s.
        step(4);
        assertNull(find(GameScreen.instance, RewardItem.class));
        step(2);
        click(find(GameScreen.instance, RewardItem.class));
        // Tapping the gift adds one hint, so hints go from 01 to 02 while swaps stay at 01.
        assertEquals(List.of("Lv.01", "02", "01", "00"), texts(GameScreen.instance));

        // The last ones, then a tap on each with none left.
        click(styled("hint"));
        click(styled("hint"));
        click(styled("swap"));
        // Two hints and one swap spend all that was left, and by now one load has happened. Each
        // later tap with none left adds one more load.
        assertEquals(1, loads[0]);
        click(styled("hint"));
        click(styled("swap"));
        // The exhausted reward slot loads again on each request.
        assertEquals(3, loads[0]);
        assertTrue(texts(game.stage.getRoot()).contains("Video is not ready!"));
    }

    @Test
    public void atTimeoutCancellingTheVideoEndsTheLevelAndAClassicHighScoreIsNamedAndStored() {
        Board board = play("Classic");
        Tile[] pair = new Tile[2];
        board.findPair(pair);
        // Matching one pair scores 20, the score the fail dialog and the high-score table must
        // show.
        board.tryMatch(pair[0], pair[1], true);

        // A single act longer than the Classic time limit runs the clock out and opens the
        // continue offer.
        game.stage.act(game.remoteConfig.getModule(RemoteGameConfig.class).timeClassic + 1);
        ContinueDialog offer = find(game.stage.getRoot(), ContinueDialog.class);
        assertEquals("Timeout", offer.getTitleLabel().getText().toString());
        assertNotNull(button(offer, "Watch"));
        // Cancelling the offer ends the level; the score reaches the table, so a name dialog comes
        // next.
        click(button(offer, "Cancel"));
        step(1);

        HighScoreDialog name = find(game.stage.getRoot(), HighScoreDialog.class);
        find(name, InputField.class).setText("Ann");
        click(button(name, "OK"));
        step(1);
        Dialog fail = find(game.stage.getRoot(), GameScreen.FailDialog.class);
        // With a high score the fail dialog is titled "Awesome!", and the first stored entry has
        // the entered name and 20.
        assertEquals("Awesome!", fail.getTitleLabel().getText().toString());
        assertTrue(texts(fail).contains("Your score: 20"));
        ScoreEntry best = game.getData().getHighScores().first();
        assertEquals("Ann", best.name);
        assertEquals(20, best.score);
    }

    @Test
    public void theMinuteAVideoAddsAtTimeoutLastsOnlyToTheEndOfThatLevel() throws Exception {
        // A reward slot that is always loaded and grants the reward as soon as it is shown.
        game.adsManager.addReward(new BaseRewarded() {
            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public void load() {
                notifyLoaded("reward-1");
            }

            @Override
            public void showWithCallback(AdCallback callback) {
                callback.onReward(1);
            }
        });
        Board board = play("Classic");
        float timeClassic = game.remoteConfig.getModule(RemoteGameConfig.class).timeClassic;
        game.stage.act(timeClassic + 1);
        click(button(find(game.stage.getRoot(), ContinueDialog.class), "Watch"));
        step(1);
        // The result and the reward come back on the render thread.
        Button ok = null;
        // Polls up to 500 times at 10 ms, about five seconds, for the OK button.
        for (int i = 0; i < 500 && ok == null; i++) {
            Thread.sleep(10);
            ok = button(game.stage.getRoot(), "OK");
        }
        click(ok);
        step(1);
        Tile[] pair = new Tile[2];
        // Clears level one, and Play then opens Lv.02.
        while (board.getRemaining() > 0 && board.findPair(pair)) {
            board.tryMatch(pair[0], pair[1], true);
        }
        click(styled("play"));
        step(1);
        assertEquals("Lv.02", texts(GameScreen.instance).get(0));

        // The second level times out again after timeClassic + 1 s, so the time the video added
        // did not carry over.
        game.stage.act(timeClassic + 1);
        assertEquals("Timeout", find(game.stage.getRoot(), ContinueDialog.class).getTitleLabel().getText().toString());
    }

    @Test
    public void aContinueRunEndingAtTimeoutLeavesTheHighScoresAlone() {
        Board board = play("Continue - 1");
        Tile[] pair = new Tile[2];
        board.findPair(pair);
        board.tryMatch(pair[0], pair[1], true);

        // Continue mode runs on continueTime rather than timeClassic.
        game.stage.act(game.remoteConfig.getModule(RemoteGameConfig.class).continueTime + 1);
        click(button(find(game.stage.getRoot(), ContinueDialog.class), "Cancel"));
        step(1);
        assertNotNull(find(game.stage.getRoot(), GameScreen.FailDialog.class));
        // The Continue run ends with the fail dialog and, even with a score of 20, stores no high
        // score.
        assertEquals(0, game.getData().getHighScores().size);
    }

    @Test
    public void thePauseMenuSavesTheBoardAndTheSameModeResumesIt() {
        Board board = play("Classic");
        Tile[] pair = new Tile[2];
        board.findPair(pair);
        board.tryMatch(pair[0], pair[1], true);
        String played = board.encodeBoard();

        click(styled("exit"));
        // Opening the pause menu has already saved the played board into the Classic slot.
        assertEquals(played, game.getData().getSaveClassic().state);
        click(styled("home"));
        step(1);
        assertTrue(menu.isShow());

        board = play("Classic");
        assertEquals(played, board.encodeBoard());
        // 144 − 2 = 142 tiles are left, and the score label, the fourth, still reads 20.
        assertEquals(142, board.getRemaining());
        assertEquals("20", texts(GameScreen.instance).get(3));
    }

    @Test
    public void inInstantModeTheOpponentEatsEveryPairAndTheResultDialogEndsTheMatch() {
        MathUtils.random.setSeed(1);
        // startOnet(true) starts the match mode this test covers. Finishing asset loading and
        // rendering once lays out the match.
        game = TestGame.startOnet(true);
        game.assetManager.finishLoading();
        game.render();
        GameLayer match = find(game.stage.getRoot(), GameLayer.class);
        Board board = find(match, Board.class);
        assertEquals(144, board.getRemaining());

        // At most 10000 steps of 0.1 s, 1000 game seconds, until the game-over dialog appears.
        for (int i = 0; i < 10000 && find(game.stage.getRoot(), GameOverDialog.class) == null; i++) {
            game.stage.act(0.1f);
        }
        // The board is empty, so every pair has been eaten.
        assertEquals(0, board.getRemaining());
        List<String> result = texts(find(game.stage.getRoot(), GameOverDialog.class));
        assertTrue(result.contains("You Lose!"));
        // All 72 pairs, the last one included.
        assertTrue(result.contains("1,440"));
    }
}
