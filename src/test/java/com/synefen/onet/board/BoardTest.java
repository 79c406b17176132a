/*
 * Unit-tests Board's matching rules, dealing, encoding and shuffling on boards built from
 * comma-separated value lists. The board helper writes chosen cells into a 16 by 9 grid, stored
 * row by row, and loads it with loadBoard, so each test decides exactly where tiles and empty
 * cells lie. The path cases cover a straight link, one turn, two turns and the lane outside the
 * grid. The refusal cases cover three turns, different types and a tile paired with itself.
 */
package com.synefen.onet.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.TestGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class BoardTest {

    private static Skin skin;

    @BeforeClass
    public static void startGame() {
        TestGame.startOnet();
        // The game is started once for the whole class so that Gdx.files works, and the skin every
        // Board needs is loaded from the classpath.
        skin = new Skin(Gdx.files.classpath("data/graphics/ui.json"));
    }

    /** A board full of type-35 blockers with the given cells set: column, row, value (0 eaten). */
    private static Board board(int... cells) {
        // A cell's index is row times 16 plus column, so (3, 4) is index 67. Every cell not listed
        // keeps the value 36.
        int[] values = new int[16 * 9];
        Arrays.fill(values, 36);
        for (int i = 0; i < cells.length; i += 3) {
            values[cells[i + 1] * 16 + cells[i]] = cells[i + 2];
        }
        StringBuilder sb = new StringBuilder();
        for (int v : values) {
            // Puts commas between the values with none in front, the form loadBoard reads and
            // encodeBoard writes.
            sb.append(sb.length() == 0 ? "" : ",").append(v);
        }
        Board board = new Board(skin, true);
        // Asserting the result makes a layout that loadBoard rejects fail here, not in a later
        // check.
        assertTrue(board.loadBoard(sb.toString(), null));
        return board;
    }

    @Test
    public void pairsJoinedByAtMostTwoTurnsAreEaten() {
        // Straight, with an eaten cell between.
        Board board = board(2, 4, 1, 3, 4, 0, 4, 4, 1);
        // Each tile is given as column, row and a third argument, passed as 0 for both tiles here.
        assertTrue(board.tryEat(2, 4, 0, 4, 4, 0));
        // 144 cells, less the one already empty at (3, 4), less the two tiles just eaten, leaves
        // 141.
        assertEquals(141, board.getRemaining());
        // One turn at (5, 2).
        assertTrue(board(2, 2, 1, 3, 2, 0, 4, 2, 0, 5, 2, 0, 5, 3, 0, 5, 4, 0, 5, 5, 1)
                .tryEat(2, 2, 0, 5, 5, 0));
        // Two turns: right, up column 4, right.
        assertTrue(board(2, 2, 1, 3, 2, 0, 4, 2, 0, 4, 3, 0, 4, 4, 0, 4, 5, 0, 5, 5, 0, 6, 5, 1)
                .tryEat(2, 2, 0, 6, 5, 0));
        // Around the outside lane under the bottom row.
        assertTrue(board(3, 0, 1, 7, 0, 1).tryEat(3, 0, 0, 7, 0, 0));
    }

    @Test
    public void aPairEatenOnASlidingBoardIsReportedAtTheCellsItLeft() {
        Board board = board(2, 4, 1, 3, 4, 0, 4, 4, 1);
        board.setMode(LineType.Up, LineType.Up, Direction.None);
        // The listener below fills eaten from onEat, so the assertion needs eat notifications
        // switched on.
        board.setNotifyEat(true);
        int[] eaten = new int[6];
        board.setListener(new Board.Listener() {
            @Override
            public void onHint(Tile t1, Tile t2) {
            }

            @Override
            public void onEat(int c1, int r1, int t1, int c2, int r2, int t2) {
                System.arraycopy(new int[] {c1, r1, t1, c2, r2, t2}, 0, eaten, 0, 6);
            }

            @Override
            public void onStuck() {
            }

            @Override
            public void onEmpty() {
            }
        });

        assertTrue(board.tryEat(2, 4, 0, 4, 4, 0));
        // The reported cells must be the ones the tiles were eaten from, even though this board
        // slides.
        assertArrayEquals(new int[] {2, 4, 0, 4, 4, 0}, eaten);
    }

    @Test
    public void threeTurnsOtherTypesAndTheSameCellAreRefused() {
        // Right, up, right, up: three turns.
        Board board = board(3, 3, 1, 4, 3, 0, 4, 4, 0, 5, 4, 0, 5, 5, 0, 5, 6, 1);
        // The only route is right, up, right, up, which has three turns, and the surrounding
        // blockers leave no shorter one, so the pair is refused.
        assertFalse(board.tryEat(3, 3, 0, 5, 6, 0));
        // Types 1 and 2 are refused even though they sit side by side.
        assertFalse(board(2, 4, 1, 3, 4, 2).tryEat(2, 4, 0, 3, 4, 1));
        board = board(2, 4, 1, 3, 4, 1);
        // A tile paired with itself is refused, and the board, with no empty cell, still holds all
        // 144.
        assertFalse(board.tryEat(2, 4, 0, 2, 4, 0));
        assertEquals(144, board.getRemaining());
    }

    @Test
    public void aSeededDealRepeatsAndSurvivesEncoding() {
        Board board = new Board(skin, true);
        // Two boards with the same seed must deal the same board, compared through encodeBoard.
        board.setSeed(42);
        board.newGame(null);
        String deal = board.encodeBoard();

        Board again = new Board(skin, true);
        again.setSeed(42);
        again.newGame(null);
        assertEquals(deal, again.encodeBoard());

        Board loaded = new Board(skin, true);
        // Loading an encoding and encoding it again must give the same string back, and the board
        // must hold all 144 tiles.
        assertTrue(loaded.loadBoard(deal, null));
        assertEquals(deal, loaded.encodeBoard());
        assertEquals(144, loaded.getRemaining());
    }

    @Test
    public void aShuffleKeepsTheTilesAndLeavesAMatch() {
        // A full board where no neighbours, and no two tiles on one border, share a type.
        int[] cells = new int[16 * 9 * 3];
        for (int i = 0; i < 16 * 9; i++) {
            cells[3 * i] = i % 16;
            cells[3 * i + 1] = i / 16;
            // The type is (column + 4 × row) mod 36 + 1, so side neighbours differ by 1 and
            // vertical ones by 4. For example, (0, 0) is 1, (1, 0) is 2 and (0, 1) is 5. Each
            // border row and column also gets distinct types: the bottom row holds 1 to 16 and the
            // left column holds 1, 5, …, 33.
            cells[3 * i + 2] = (i % 16 + 4 * (i / 16)) % 36 + 1;
        }
        Board board = board(cells);
        board.setSeed(1);
        // Before the shuffle findPair must find nothing, so any pair found afterwards comes from
        // the shuffle.
        assertFalse(board.findPair(new Tile[2]));
        // Sorted values compare only which types are present, so a shuffle that merely moves tiles
        // leaves them equal.
        int[] before = sortedValues(board.encodeBoard());

        assertTrue(board.shuffle());
        assertArrayEquals(before, sortedValues(board.encodeBoard()));
        assertTrue(board.findPair(new Tile[2]));
    }

    private static int[] sortedValues(String encoded) {
        int[] values = Arrays.stream(encoded.split(",")).mapToInt(Integer::parseInt).toArray();
        Arrays.sort(values);
        return values;
    }
}
