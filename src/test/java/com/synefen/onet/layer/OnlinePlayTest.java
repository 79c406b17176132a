/*
 * Plays online against a local node server started from stubs/server/server.js, with the real game
 * on the headless backend and a socket.io client as the other player. The tests run in name order
 * and share state: the connection and guest account from a_, the matches and scores of b_ and c_
 * read by d_, the login of e_, and the restart in g_. Game-side work runs on the render thread
 * through gdx, and until steps the stage there frame by frame while polling a condition for up to
 * 15 seconds.
 */
package com.synefen.onet.layer;

import static app.TestGame.all;
import static app.TestGame.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.TestGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.synefen.onet.Onet;
import com.synefen.onet.board.Board;
import com.synefen.onet.board.Tile;
import com.synefen.onet.dialog.OnlineGameOverDialog;
import com.synefen.onet.network.SocialSession;
import com.synefen.onet.profile.ChatPanel;
import com.synefen.onet.profile.EmoticonStrip;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The real Onet on the headless backend against the stand-in server (node stubs/server/server.js),
 * with a plain socket.io client as the opponent. Later tests play on from the earlier ones.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OnlinePlayTest {

    /**
     * The node server process; g_ kills it and then starts a new one.
     */
    private static Process server;
    private static Onet game;
    private static Peer peer;

    /** The opponent: a plain socket.io client, signed in as a guest, that keeps what it receives. */
    private static class Peer {
        final Socket socket;
        /**
         * Each incoming event arrives as its name followed by its payload and is queued in arrival
         * order for next to scan.
         */
        final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
        final JSONObject user;

        Peer() throws Exception {
            IO.Options options = new IO.Options();
            options.transports = new String[] {"websocket"};
            // Only the websocket transport is allowed, with no polling fallback.
            socket = IO.socket("http://play.game.example:9093/", options);
            socket.onAnyIncoming(events::add);
            socket.connect();
            // validate_token sent with no token signs the peer in as a guest, and the userInfo
            // from the reply is kept as user.
            emit("validate_token");
            user = next("user_info").getJSONObject("userInfo");
        }

        /** The next event of that name; the ones before it are dropped. */
        JSONObject next(String event) throws Exception {
            // Waits up to 10 s for each event. Events with other names are consumed and lost, so a
            // later next cannot see them.
            for (Object[] e; (e = events.poll(10, TimeUnit.SECONDS)) != null; ) {
                if (e[0].equals(event)) {
                    return (JSONObject) e[1];
                }
            }
            throw new AssertionError("no " + event);
        }

        void emit(String event, Object... keysAndValues) throws Exception {
            JSONObject message = new JSONObject();
            // Arguments alternate key and value, and each key must be a String.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                message.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            socket.emit(event, message);
        }
    }

    private static void startServer() throws Exception {
        ProcessBuilder builder = new ProcessBuilder("node", "stubs/server/server.js").redirectErrorStream(true);
        // The menu's update alert in a_ reads this version.
        builder.environment().put("LATEST_VERSION", "31");
        server = builder.start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line;
        // Reads the server's output until its ready line. A null line means the process has
        // exited, which fails with a hint about installing its packages.
        do {
            line = out.readLine();
            assertNotNull("the stand-in server stopped (npm ci in stubs/server?)", line);
        } while (!line.startsWith("stand-in server ready"));
    }

    @BeforeClass
    public static void start() throws Exception {
        startServer();
        // The shared social session is destroyed before the game starts, and again in stop, so no
        // connection is carried in or left open.
        SocialSession.getInstance().destroy();
        game = TestGame.startOnet();
        peer = new Peer();
    }

    @AfterClass
    public static void stop() throws Exception {
        SocialSession.getInstance().destroy();
        if (peer != null) peer.socket.disconnect();
        server.destroy();
        server.waitFor();
    }

    /** Runs the task on the render thread, where the socket handlers run. */
    private static <T> T gdx(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        Gdx.app.postRunnable(future);
        // postRunnable queues the task on the render thread. get waits up to 10 s and rethrows any
        // failure inside it, assertion errors included, wrapped in an ExecutionException.
        return future.get(10, TimeUnit.SECONDS);
    }

    /** Renders frames of a fixed 1/30 s until the condition holds. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // Each round acts and draws one frame on the render thread and then checks the condition.
        // After 15 s it fails, listing every label shown.
        long end = System.currentTimeMillis() + 15000;
        while (!gdx(() -> {
            game.stage.act(1 / 30f);
            game.stage.draw();
            return condition.call();
        })) {
            assertTrue("timed out; shown: " + gdx(() -> shown()), System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /** The text of every label under the actor. */
    private static String texts(Actor actor) {
        StringBuilder sb = new StringBuilder();
        for (Label label : all(actor, Label.class)) sb.append(label.getText()).append('\n');
        return sb.toString();
    }

    private static String shown() {
        return texts(game.stage.getRoot());
    }

    private static Board board() {
        return all(game.guiManager.layerOf(OnlineLayer.class), Board.class).get(0);
    }

    /** The game's board is dealt, and it is the board the opponent's start_game deals. */
    private static void assertSameDeal(JSONObject start) throws Exception {
        JSONObject info = start.getJSONObject("gameInfo");
        until(() -> board().isVisible());
        gdx(() -> {
            Board dealt = new Board(game.skin, true);
            // Rebuilds the deal locally from the level and seed in the peer's start_game, so equal
            // encodings mean both sides hold the same board.
            dealt.setModeByIndex(info.getInt("level"));
            dealt.setSeed(info.getLong("seed"));
            dealt.newGame(null);
            assertEquals(144, board().getRemaining());
            assertEquals(dealt.encodeBoard(), board().encodeBoard());
            return null;
        });
    }

    /** The first pair the board finds, as column, row and type of each tile. */
    private static int[] findPair() throws Exception {
        return gdx(() -> {
            Tile[] pair = new Tile[2];
            assertTrue(board().findPair(pair));
            return new int[] {pair[0].column, pair[0].row, pair[0].type, pair[1].column, pair[1].row,
                    pair[1].type};
        });
    }

    /** Taps the first pair the board finds: the board reports the match and waits for the server. */
    private static int[] tapPair() throws Exception {
        return gdx(() -> {
            Tile[] pair = new Tile[2];
            assertTrue(board().findPair(pair));
            board().tryMatch(pair[0], pair[1], false);
            // Returns only the first tile's column and the second tile's row, the two values b_
            // compares with x1 and y2.
            return new int[] {pair[0].column, pair[1].row};
        });
    }

    /** The shown scores, the game's own first. */
    private static String scores() {
        // The online layer's last child holds the score labels.
        return texts(game.guiManager.layerOf(OnlineLayer.class).getChildren().peek());
    }

    /** Presses the result dialog's home button. */
    private static void goHome() throws Exception {
        // The first button in the result dialog's button table is the home button, and firing a
        // ChangeEvent runs its listener directly.
        gdx(() -> all(game.stage.getRoot(), OnlineGameOverDialog.class).get(0).getButtonTable().getChildren().first()
                .fire(new ChangeListener.ChangeEvent()));
        until(() -> game.guiManager.layerOf(MainMenuLayer.class).isShow());
    }

    @Test
    public void a_connectingReachesReadyWithAGuestAndTheMenuShowsTheVersionAlert() throws Exception {
        // The version alert appears before any connect call.
        until(() -> shown().contains("Version 31 is out. Please update the game."));
        // What the menu's Online button does with no connection yet.
        SocialSession.getInstance().connect();
        until(() -> game.getConnectionState() == Onet.STATE_READY);
        // A guest has type 0; after the login in e_ the type is 1.
        assertEquals(0, game.getUserInfo().type);
        assertNotNull(game.getUserInfo().accessToken);
        assertTrue(game.getUserInfo().name.startsWith("Guest"));
    }

    @Test
    public void b_autoMatchPlaysEatsAndChatBothWaysUntilTheOpponentLeaves() throws Exception {
        peer.emit("auto_match");
        gdx(() -> {
            game.autoMatch();
            return null;
        });
        JSONObject start = peer.next("start_game");
        int gameId = start.getJSONObject("gameInfo").getInt("gameId");
        assertSameDeal(start);
        // If the first player's session is the peer's, the game holds seat 1, otherwise seat 0;
        // the scores array is indexed by seat.
        int mine = start.getJSONArray("players").getJSONObject(0).getString("sessionId")
                .equals(peer.socket.id()) ? 1 : 0;
        int[] pair = tapPair();
        JSONObject eat = peer.next("eat_notify");
        assertEquals(pair[0], eat.getInt("x1"));
        assertEquals(pair[1], eat.getInt("y2"));
        assertEquals(20, eat.getJSONArray("scores").getInt(mine));
        // The score labels list the game's score first: 20 for the game, 0 for the peer.
        until(() -> board().getRemaining() == 142 && scores().matches("(?s).*\n20\n0\n.*"));

        int[] theirs = findPair();
        // The peer eats a pair the game's own board finds, sending each tile's column, row and
        // type as x, y and id.
        peer.emit("eat", "gameId", gameId, "x1", theirs[0], "y1", theirs[1], "id1", theirs[2],
                "x2", theirs[3], "y2", theirs[4], "id2", theirs[5]);
        until(() -> board().getRemaining() == 140 && scores().matches("(?s).*\n20\n20\n.*"));

        peer.emit("chat", "message", "Nice move!", "gameId", gameId);
        until(() -> shown().contains("Nice move!"));
        peer.emit("emo", "emos", new JSONArray(new int[] {2, 5}), "gameId", gameId);
        // The server relays it to both seats.
        peer.next("emo");
        until(() -> all(game.stage.getRoot(), EmoticonStrip.class).size() == 1);
        // The strip holds the two sent emoticons, and its third entry is -1.
        assertArrayEquals(new int[] {2, 5, -1},
                Arrays.copyOf(all(game.stage.getRoot(), EmoticonStrip.class).get(0).getEmoticons(), 3));

        // The game's own Emo button: the panel holds its buttons, and two picked emoticons are sent.
        ChatPanel panel = gdx(() -> {
            for (Button button : all(game.guiManager.layerOf(OnlineLayer.class), Button.class)) {
                // Clicking every button with the emo style opens the chat panel.
                if (button.getStyle() == game.skin.get("emo", Button.ButtonStyle.class)) click(button);
            }
            return all(game.stage.getRoot(), ChatPanel.class).get(0);
        });
        for (Button button : new Button[] {panel.sendButton, panel.cancelButton}) {
            assertTrue(button.getY() >= 0 && button.getTop() <= panel.getHeight());
        }
        gdx(() -> {
            List<ImageButton> emoticons = all(panel, ImageButton.class);
            // Picking buttons 3 and 7 makes the peer receive 3 and 7, so each button's position
            // matches the emoticon number sent.
            click(emoticons.get(3));
            click(emoticons.get(7));
            return panel.sendButton.fire(new ChangeListener.ChangeEvent());
        });
        // Sending closes the panel, which leaves the stage.
        until(() -> panel.getStage() == null);
        JSONArray sent = peer.next("emo").getJSONArray("emos");
        assertEquals(3, sent.getInt(0));
        assertEquals(7, sent.getInt(1));

        peer.emit("leave_game", "gameId", gameId);
        // With the scores at 20 each, the opponent's leaving ends the match as "Draw!".
        until(() -> shown().contains("Draw!"));
        goHome();
    }

    @Test
    public void c_aRoomRefusesAWrongIdThenStartsByItsIdAndEndsWhenTheBoardIsCleared() throws Exception {
        gdx(() -> {
            game.joinRoom(1);
            return null;
        });
        until(() -> shown().contains("Room 1 is not open."));

        gdx(() -> {
            game.createRoom();
            return null;
        });
        // One matcher is reused, and reset feeds it the latest label text on every frame.
        Matcher room = Pattern.compile("Your Room ID: (\\d+)").matcher("");
        until(() -> room.reset(shown()).find());
        peer.emit("join_room", "roomId", Integer.parseInt(room.group(1)));
        assertSameDeal(peer.next("start_game"));

        // 72 taps empty the fresh board: the first leaves 142 and the last leaves 0, and each tap
        // must take effect before the next.
        for (int left = 142; left >= 0; left -= 2) {
            tapPair();
            int remaining = left;
            until(() -> board().getRemaining() == remaining);
        }
        until(() -> shown().contains("You Win!"));
        goHome();
    }

    @Test
    public void d_leaderboardTabsFillFromTheServer() throws Exception {
        // The peer stores continue level 37 and classic best 900, then signs in again with its
        // token to confirm that 37 was saved.
        peer.emit("update_continue", "level", 37);
        peer.emit("update_classic", "bestClassic", 900);
        peer.emit("validate_token", "accessToken", peer.user.getString("accessToken"));
        assertEquals(37, peer.next("user_info").getJSONObject("userInfo").getInt("continueLevel"));
        // Requests leaderboards 0, 1 and 2.
        gdx(() -> {
            // What the menu asks for at its start and as the tabs open.
            game.getLeaderBoard(0);
            game.getLeaderBoard(1);
            game.getLeaderBoard(2);
            return null;
        });
        String name = peer.user.getString("name");
        until(() -> {
            String board = texts(game.guiManager.layerOf(MainMenuLayer.class));
            return board.contains("Points: 20") && board.contains("Level: 37") && board.contains("Best: 900");
        });
        assertEquals(2, game.getData().getOnlineScores().length);
        // With 900 the peer's name is first on the classic board.
        assertEquals(name, game.getData().getClassicScores()[0].name);
    }

    @Test
    public void e_aSignedInPlayersLoginEndsWithThatPlayersUserInfo() throws Exception {
        String id = game.getUserInfo().id;
        String token = game.getUserInfo().accessToken;
        // Waiting until the token is the guest's again shows the server's reply has been applied;
        // only then are id, name and type checked.
        gdx(() -> {
            game.loginSuccess("fb-1", "Ann", null, "fb-token", false);
            return null;
        });
        // The guest's account becomes Ann's: its id and token come back with the new name.
        until(() -> token.equals(game.getUserInfo().accessToken));
        assertEquals(id, game.getUserInfo().id);
        assertEquals("Ann", game.getUserInfo().name);
        assertEquals(1, game.getUserInfo().type);
    }

    @Test
    public void f_theIndexIconFlagsReachTheSaveAndTheMenusNextShow() throws Exception {
        // Both flags must reach the saved data first. The menu, pushed again, must then show the
        // parent of the "Style:" label.
        until(() -> game.getData().isBackground() && game.getData().isChangeVisible());
        gdx(() -> game.guiManager.push(MainMenuLayer.class));
        until(() -> {
            for (Label label : all(game.guiManager.layerOf(MainMenuLayer.class), Label.class)) {
                if (label.getText().toString().equals("Style:")) return label.getParent().isVisible();
            }
            return false;
        });
    }

    @Test
    public void g_aDroppedConnectionShowsTheMessageAndReconnectsWhenTheServerIsBack() throws Exception {
        gdx(() -> {
            game.createRoom();
            return null;
        });
        until(() -> shown().contains("Your Room ID:"));
        // The server is killed while a room is waiting, so the connection drops; after startServer
        // the message must clear and the state must return to READY.
        server.destroy();
        server.waitFor();
        until(() -> shown().contains("Please check your internet connection."));

        startServer();
        until(() -> !shown().contains("Please check your internet connection.")
                && game.getConnectionState() == Onet.STATE_READY);
    }
}
