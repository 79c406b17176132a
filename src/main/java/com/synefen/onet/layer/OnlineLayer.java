/*
 * Runs the online two-player match screen: it sends matchmaking, room, move, chat and emote
 * requests through the shared SocialSession and applies the server's replies to the board, the
 * score labels and the status icons. A game is bound by gameId and myIndex, which onStartGame sets
 * and leave clears, and almost every server handler drops messages whose gameId differs. Score and
 * state arrays from the server are read as scores[myIndex] for this player and scores[1 - myIndex]
 * for the opponent. The nested dialogs cover the waiting, disconnected and result phases and call
 * back into leave, replay and the main-menu push.
 */
package com.synefen.onet.layer;

import app.data.ObservableData;
import app.layer.Layer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.synefen.onet.Onet;
import com.synefen.onet.board.Board;
import com.synefen.onet.board.Tile;
import com.synefen.onet.common.SoundEffect;
import com.synefen.onet.common.ButtonClickListener;
import com.synefen.onet.data.PlayerInfo;
import com.synefen.onet.data.UserInfo;
import com.synefen.onet.dialog.ChatDialog;
import com.synefen.onet.dialog.EmoDialog;
import com.synefen.onet.dialog.ScoreDialog;
import com.synefen.onet.dialog.OnlineGameOverDialog;
import com.synefen.onet.network.OnConnectedListener;
import com.synefen.onet.network.OnDisconnectedListener;
import com.synefen.onet.network.SocialSession;
import com.synefen.onet.profile.AnimatedNumberLabel;
import com.synefen.onet.profile.EllipsisLabel;
import com.synefen.onet.save.GameData;
import com.synefen.onet.text.StringUtils;
import com.synefen.onet.message.CSAutoMatch;
import com.synefen.onet.message.CSChat;
import com.synefen.onet.message.CSCreateRoom;
import com.synefen.onet.message.CSEat;
import com.synefen.onet.message.CSEmo;
import com.synefen.onet.message.CSGameSession;
import com.synefen.onet.message.CSJoinRoom;
import com.synefen.onet.message.CSLeaveGame;
import com.synefen.onet.message.CSLeaveRoom;
import com.synefen.onet.message.CSReplay;
import com.synefen.onet.message.CSStopAutoMatch;
import com.synefen.onet.message.CSTimeout;
import com.synefen.onet.message.SCAutoMatch;
import com.synefen.onet.message.SCChat;
import com.synefen.onet.message.SCCreateRoom;
import com.synefen.onet.message.SCEat;
import com.synefen.onet.message.SCEatNotify;
import com.synefen.onet.message.SCEmo;
import com.synefen.onet.message.SCGameOver;
import com.synefen.onet.message.SCGameSession;
import com.synefen.onet.message.SCHint;
import com.synefen.onet.message.SCJoinRoom;
import com.synefen.onet.message.SCPlayerStateNotify;
import com.synefen.onet.message.SCReplay;
import com.synefen.onet.message.SCSessionInfo;
import com.synefen.onet.message.SCStartGame;

public class OnlineLayer extends Layer<Onet> implements Board.Listener, OnDisconnectedListener,
        OnConnectedListener {

    public static final boolean AUTO = false;
    public static final boolean DISCONNECT = false;

    private static final int LOWER = 3;
    private static final int UPPER = 10;
    /**
     * Seconds between automatic move attempts in act; it starts at 5 and is redrawn as a whole
     * number from 1 to 3 after each attempt.
     */
    private float threshold;

    /**
     * Id of the current server game, or -1 when none; leave only sends a leave request while this
     * is not -1.
     */
    private int gameId = -1;
    /**
     * Seconds accumulated since the last automatic move attempt, compared against threshold.
     */
    private float counter;
    private float disconnectCounter;
    private float disconnectTime;
    private boolean disconnect;
    /**
     * Enables the timed hasMove calls in act; onGameSession and a failed SCEat both turn it off.
     */
    private boolean auto;

    /**
     * Seven tile block drawables, "block_lv1" to "block_lv7", chosen by level modulo 7 in
     * initGame.
     */
    private Drawable[] dBgs = new Drawable[7];
    private Drawable[] dBackgrounds;
    private Image imgBg;

    private Board gameGroup;

    private Drawable dOnline;
    private Drawable dLeave;
    private Drawable dDisconnect;

    private Image imgMyStatus;
    private Image imgOpponentStatus;
    private Image imgMyCountry;
    private Image imgOpponentCountry;
    private Image imgMyAvatar;
    private Image imgOpponentAvatar;

    private EllipsisLabel lblMyName;
    private AnimatedNumberLabel lblMyScore;
    private AnimatedNumberLabel lblOpponentScore;
    private EllipsisLabel lblOpponentName;

    private Table tblTop;

    private Button btnExit;
    private Button btnChat;
    private Button btnEmo;

    /**
     * Position of this player in the server's two-entry player, score and state arrays, so 1 -
     * myIndex is the opponent; -1 while no game is bound.
     */
    private int myIndex;
    private PlayerInfo opponent;
    private AutoMatchDialog dlgAutoMatching;
    private DisconnectDialog dlgDisconnect;
    private ResultDialog dlgResult;

    private ChatDialog dlgChat;
    private EmoDialog dlgEmo;

    /**
     * True from initGame until reset or game over; gates the automatic move attempts.
     */
    private boolean playing = false;

    public OnlineLayer() {
        threshold = 5.0f;
        disconnectCounter = 0.0f;
        disconnectTime = 0.0f;
        disconnect = false;
        auto = false;

        for (int i = 0; i < dBgs.length; i++) {
            // Names run from block_lv1 to block_lv7 because the index is shifted by one.
            dBgs[i] = game.skin.getDrawable("block_lv" + (i + 1));
        }

        dBackgrounds = new Drawable[5];
        for (int i = 0; i < dBackgrounds.length; i++) {
            // Background names start at classic_bg_0, so the index is used unshifted.
            dBackgrounds[i] = game.skin.getDrawable("bg/classic_bg_" + (i));
        }

        imgBg = new Image(dBackgrounds[0]);
        imgBg.setOrigin(Align.center);
        // Scaled twice about its center so it overfills the layer once layout centers it.
        imgBg.setScale(2f);
        addActor(imgBg);

        GameData data = game.getData();
        // The background only shows when both the classic icon style and the background preference
        // are on.
        imgBg.setVisible(data.isClassicIcon() && data.isBackground());

        gameGroup = new Board(game.skin, data.isClassicIcon());
        gameGroup.setListener(this);
        // Board created with eat notification turned off; matches made here reach the server
        // through the onEat listener callback instead.
        gameGroup.setNotifyEat(false);
        addActor(gameGroup);

        data.addListener("classicIcon", new ObservableData.ChangeListener<Boolean>() {
            @Override
            public void onChanged(ObservableData observable, String key, Boolean oldValue, Boolean newValue) {
                // Keeps the board's tile style and the background visibility in step with the
                // classicIcon preference while the layer lives.
                gameGroup.setPikachu(newValue);
                imgBg.setVisible(newValue && game.getData().isBackground());
            }
        });
        dOnline = game.skin.getDrawable("ic_online");
        dLeave = game.skin.getDrawable("ic_leave");
        dDisconnect = game.skin.getDrawable("ic_disconnect");

        imgMyStatus = new Image(dOnline);
        imgOpponentStatus = new Image(dOnline);
        // Status icons are 12 by 12 badges overlaid on the avatars inside myInfo and opponentInfo.
        imgMyStatus.setSize(12, 12);
        imgOpponentStatus.setSize(12, 12);

        imgMyCountry = new Image(game.skin, "unknown");
        imgOpponentCountry = new Image(game.skin, "unknown");
        imgMyAvatar = new Image(game.skin, "avatar");
        imgOpponentAvatar = new Image(game.skin, "avatar");

        Group myInfo = new Group();
        Group opponentInfo = new Group();
        myInfo.addActor(imgMyAvatar);
        myInfo.addActor(imgMyStatus);
        opponentInfo.addActor(imgOpponentAvatar);
        opponentInfo.addActor(imgOpponentStatus);

        lblMyName = new EllipsisLabel("", game.skin);
        lblMyName.setAlignment(Align.right);
        lblMyScore = new AnimatedNumberLabel(0, game.skin);
        lblOpponentScore = new AnimatedNumberLabel(0, game.skin);
        lblOpponentName = new EllipsisLabel("", game.skin);

        tblTop = new Table();
        addActor(tblTop);

        btnExit = new Button(game.skin, "exit");
        btnChat = new Button(game.skin, "chat");
        btnEmo = new Button(game.skin, "emo");

        tblTop.add(btnChat).padLeft(10).spaceRight(5);
        // The emote button is forced to the chat button's size so the two left-hand buttons match.
        tblTop.add(btnEmo).size(btnChat.getWidth(), btnChat.getHeight()).padLeft(10).spaceRight(5);
        tblTop.add(lblMyName).fillX().expandX().spaceRight(5);
        // Both avatar groups are sized to the country flag's height, which keeps the avatar, badge
        // and flag rows equal.
        tblTop.add(myInfo).size(imgMyCountry.getHeight());
        imgMyAvatar.setSize(imgMyCountry.getHeight(), imgMyCountry.getHeight());
        tblTop.add(imgMyCountry);
        tblTop.add(lblMyScore).width(100);
        tblTop.add(new Image(game.skin, "vs"));
        tblTop.add(lblOpponentScore).width(100);
        tblTop.add(imgOpponentCountry);
        tblTop.add(opponentInfo).size(imgOpponentCountry.getHeight());
        imgOpponentAvatar.setSize(imgOpponentCountry.getHeight(), imgOpponentCountry.getHeight());
        // Our badge sits 2 pixels in from the avatar's bottom-right corner and the opponent's 2
        // pixels in from the bottom-left, mirroring the bar's left-right layout.
        imgMyStatus.setPosition(imgMyAvatar.getWidth() - 2 - imgMyStatus.getWidth(), 2);
        imgOpponentStatus.setPosition(2, 2);
        tblTop.add(lblOpponentName).fillX().expandX().spaceLeft(5);
        tblTop.add(btnExit).padRight(10).spaceLeft(5);
        // The table gets its preferred height here, before layout later fixes it at 60.
        tblTop.setHeight(tblTop.getPrefHeight());

        data = game.getData();
        data.addListener("userInfo", new ObservableData.ChangeListener<UserInfo>() {
            @Override
            public void onChanged(ObservableData observable, String key, UserInfo oldValue, UserInfo newValue) {
                updateMyInfo(oldValue);
            }
        });

        // Fills our name, flag and avatar straight away from the stored user info; the listener
        // above only reacts to later changes.
        updateMyInfo(data.getUserInfo());
        dlgAutoMatching = new AutoMatchDialog(game.skin);
        dlgDisconnect = new DisconnectDialog(game.skin);
        dlgResult = new ResultDialog(game.skin);

        btnExit.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Exit only leaves after the player confirms; the cancel action is null, so
                // cancelling just closes the prompt.
                game.showConfirm("Warning",
                        "You may lose your points if you exit while playing game.\nDo you want to exit the game?",
                        "Exit", "Cancel", new Runnable() {
                            @Override
                            public void run() {
                                leaveGame();
                            }
                        }, null).setCloseable(true);
            }
        });

        btnChat.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showChat();
            }
        });

        btnEmo.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showEmo();
            }
        });

        // Registers this layer with the shared session so it receives the connected and
        // disconnected callbacks it implements.
        SocialSession.getInstance().register(this);
    }

    /**
     * Sends CSLeaveGame for the bound game, then clears gameId and myIndex, so calling it again
     * with no game bound sends nothing.
     */
    private void leave() {
        if (gameId != -1) {
            CSLeaveGame req = new CSLeaveGame();
            req.gameId = gameId;
            SocialSession.getInstance().emit(req);
            gameId = -1;
            myIndex = -1;
        }
    }

    /**
     * Used before each new matchmaking request so a stale game is left and the board and scores
     * are cleared first.
     */
    private void leaveAndReset() {
        leave();
        reset();
    }

    private void leaveGame() {
        leave();
        game.guiManager.push(MainMenuLayer.class);
    }

    /**
     * reset does not clear gameId, so the replay request still carries the id of the game that
     * just ended; the waiting dialog opens in REPLAY mode.
     */
    private void replay() {
        reset();
        CSReplay req = new CSReplay();
        req.gameId = gameId;
        SocialSession.getInstance().emit(req);

        dlgAutoMatching.showMatching(getStage(), AutoMatchDialog.REPLAY);
    }

    /**
     * Clears the per-game view: scores snap back to 0 without animation, the disconnect dialog is
     * removed and the board and background are hidden until initGame shows them again.
     */
    private void reset() {
        playing = false;
        lblMyScore.animateTo(0, false);
        lblOpponentScore.animateTo(0, false);
        dlgDisconnect.remove();
        // MathUtils.random with two ints is inclusive, so this draws a whole number from 3 to 10.
        disconnectTime = MathUtils.random(3, 10);
        disconnect = false;
        disconnectCounter = 0.0f;
        gameGroup.setVisible(false);
        imgBg.setVisible(false);
    }

    // 3: left, 2: disconnected, 1: online
    private void setState(Image img, int state) {
        if (state == 3) {
            img.setDrawable(dLeave);
        } else if (state == 2) {
            img.setDrawable(dDisconnect);
        } else if (state == 1) {
            img.setDrawable(dOnline);
        }
    }

    private void showChat() {
        if (dlgChat == null) {
            // The chat dialog is built on first use and reused; only non-empty messages are sent,
            // tagged with the current gameId.
            dlgChat = new ChatDialog(game.skin) {
                @Override
                protected void onSend(String msg) {
                    super.onSend(msg);
                    // isEmpty is checked after super.onSend, so the dialog's own handling runs
                    // even for an empty message.
                    if (!StringUtils.isEmpty(msg)) {
                        CSChat m = new CSChat();
                        m.message = msg;
                        m.gameId = gameId;
                        SocialSession.getInstance().emit(m);
                    }
                }
            };
        }
        dlgChat.show(getStage());
    }

    private void showEmo() {
        if (dlgEmo == null) {
            // Built lazily like the chat dialog; a null selection means nothing is sent.
            dlgEmo = new EmoDialog(game.skin) {
                @Override
                protected void onSelect(int[] emos) {
                    super.onSelect(emos);
                    if (emos != null) {
                        CSEmo m = new CSEmo();
                        m.gameId = gameId;
                        m.emos = emos;
                        SocialSession.getInstance().emit(m);
                    }
                }
            };
        }
        dlgEmo.show(getStage());
    }

    /**
     * A null user info leaves the current name, flag and avatar untouched.
     */
    private void updateMyInfo(UserInfo userInfo) {
        if (userInfo != null) {
            lblMyName.setText(userInfo.name);
            Drawable flag = game.flagManager.getDrawable(userInfo.country);
            imgMyCountry.setDrawable(flag);
            game.imageManager.setImage(imgMyAvatar, userInfo.avatar);
        }
    }

    private void updateOpponentInfo(UserInfo userInfo) {
        if (userInfo != null) {
            lblOpponentName.setText(userInfo.name);
            Drawable flag = game.flagManager.getDrawable(userInfo.country);
            imgOpponentCountry.setDrawable(flag);
            game.imageManager.setImage(imgOpponentAvatar, userInfo.avatar);
        }
    }

    /**
     * Sets both score labels at once; every server handler passes scores[myIndex] first and
     * scores[1 - myIndex] second.
     */
    private void updateScore(int meScore, int opponentScore) {
        lblMyScore.setValue(meScore);
        lblOpponentScore.setValue(opponentScore);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (auto) {
            counter += delta;
            if (counter >= threshold) {
                threshold = MathUtils.random(1, 3);
                counter = 0.0f;
                if (playing) {
                    gameGroup.hasMove();
                }
            }
        }
    }

    /**
     * Leaves any bound game and resets the view before asking the server for a match, then shows
     * the countdown dialog.
     */
    public void autoMatch() {
        leaveAndReset();
        CSAutoMatch req2 = new CSAutoMatch();
        SocialSession.getInstance().emit(req2);
        dlgAutoMatching.showMatching(getStage(), AutoMatchDialog.AUTO_MATCHING);
    }

    public void createRoom() {
        leaveAndReset();
        CSCreateRoom req2 = new CSCreateRoom();
        SocialSession.getInstance().emit(req2);
        dlgAutoMatching.showMatching(getStage(), AutoMatchDialog.CREATE_ROOM);
    }

    @Override
    public void hide() {
        // Clears the game id without sending a leave request.
        super.hide();
        gameId = -1;
    }

    /**
     * Starts the board for a server-chosen level and seed so both clients build the same layout.
     * For level 9 the tile block is dBgs[9 % 7] = dBgs[2] and the background is dBackgrounds[9 %
     * 5] = dBackgrounds[4].
     */
    public void initGame(int level, long seed) {
        playing = true;
        int idx = level % dBgs.length;
        gameGroup.setVisible(true);
        // Background visibility set here is overridden by the preference check at the end of this
        // method.
        imgBg.setVisible(true);
        gameGroup.setDefaultBackground(dBgs[idx]);
        imgBg.setDrawable(dBackgrounds[level % dBackgrounds.length]);
        gameGroup.setModeByIndex(level);
        gameGroup.setSeed(seed);
        gameGroup.newGame(null);
        gameGroup.setActiveBackground(null);
        game.adsManager.setBannerVisible(false);
        imgBg.setVisible(game.getData().isClassicIcon() && game.getData().isBackground());

        // A new game starts with both badges showing online.
        setState(imgMyStatus, 1);
        setState(imgOpponentStatus, 1);
    }

    /**
     * Same leave-reset-request-wait order as autoMatch, carrying the room id the player entered.
     */
    public void joinRoom(int roomId) {
        leaveAndReset();
        CSJoinRoom req2 = new CSJoinRoom();
        req2.roomId = roomId;
        SocialSession.getInstance().emit(req2);
        dlgAutoMatching.showMatching(getStage(), AutoMatchDialog.JOIN_ROOM);
    }

    @Override
    public void layout() {
        super.layout();
        // The background is centered, the top bar spans the width at a fixed height of 60, and the
        // board fills the space from under the bar to the bottom.
        layout(imgBg).center(this).apply();
        layout(tblTop).alignTop(this).alignLeft(this).insideRight(this).setHeight(60).apply();
        layout(gameGroup).alignLeft(this).belowBy(tblTop, -5)
                .insideRight(this).alignBottom(this).apply();
    }

    @Override
    public void onEmpty() {

    }

    /**
     * Only failures are handled here; on success the dialog keeps waiting until onStartGame
     * arrives.
     */
    public void onAutoMatch(SCAutoMatch res) {
        if (res.status != 0) {
            dlgAutoMatching.dismiss();
            game.showMessage("Oops!", res.message, new Runnable() {
                @Override
                public void run() {
                    game.guiManager.push(MainMenuLayer.class);
                }
            });
        }
    }

    /**
     * Shows chat for the current game, or chat tagged with gameId -1 whatever game is bound; chat
     * for any other game id is dropped.
     */
    public void onChat(SCChat res) {
        if (res.status == 0) {
            if (res.gameId != gameId) {
                if (res.gameId == -1) {
                    game.onChat(res.userInfo, res.content, null);
                }
            } else {
                game.onChat(res.userInfo, res.content, null);
            }
        }
    }

    @Override
    public void onConnected() {
        setState(imgMyStatus, 1);

        if (isShow()) {
            game.adsManager.setBannerVisible(false);
            dlgDisconnect.hide();
        }
    }

    /**
     * On success the room id is shown so the creator can share it; it is also stored for the leave
     * request if they cancel.
     */
    public void onCreateRoom(SCCreateRoom res) {
        if (res.status == 0) {
            dlgAutoMatching.showRoomId(res.roomId);
        } else {
            dlgAutoMatching.dismiss();
            game.showMessage("Oops!", res.message, new Runnable() {
                @Override
                public void run() {
                    game.guiManager.push(MainMenuLayer.class);
                }
            });
        }
    }

    @Override
    public void onDisconnected() {
        setState(imgMyStatus, 2);
        if (isShow()) {
            dlgDisconnect.show(getStage());
        }
    }

    @Override
    public void onEat(int x1, int y1, int id1, int x2, int y2, int id2) {
        if (SocialSession.getInstance().isConnected()) {
            CSEat req = new CSEat();
            req.gameId = gameId;
            req.x1 = x1;
            req.x2 = x2;
            req.y1 = y1;
            req.y2 = y2;
            req.id1 = id1;
            req.id2 = id2;
            SocialSession.getInstance().emit(req);
        }
    }

    @Override
    public void onHint(Tile from, Tile to) {
        // The board's own hint is played as a match, with false passed as the third argument.
        gameGroup.tryMatch(from, to, false);
    }

    /**
     * Replays the opponent's move on our board. Notifications without user info or from anyone but
     * the current opponent are ignored.
     */
    public void onEatNotify(SCEatNotify res) {
        if (res.gameId == gameId && res.status == 0) {
            if (res.userInfo == null) {
                return;
            }
            if (opponent == null || !res.userInfo.id.equals(opponent.id)) {
                return;
            }
            // The server's seed is applied before the eat so both boards stay in step, and the
            // opponent's lines are drawn with the false line style.
            gameGroup.setSeed(res.seed);
            gameGroup.setLineStyle(false);
            gameGroup.tryEat(res.x1, res.y1, res.id1, res.x2, res.y2, res.id2);
            game.soundManager.playSound(SoundEffect.ItemMatch.id);
            updateScore(res.scores[myIndex], res.scores[1 - myIndex]);
        }
    }

    /**
     * Emote delivery uses the same game-id filter as onChat and goes to the same chat handler with
     * no text.
     */
    public void onEmo(SCEmo res) {
        if (res.status == 0) {
            if (res.gameId != gameId) {
                if (res.gameId == -1) {
                    game.onChat(res.userInfo, null, res.emos);
                }
            } else {
                game.onChat(res.userInfo, null, res.emos);
            }
        }
    }

    /**
     * Ends play for the bound game; the result dialog only appears while the layer is shown, yet
     * playing is cleared either way.
     */
    public void onGameOver(SCGameOver res) {
        if (res.gameId == gameId) {
            playing = false;
            if (isShow()) {
                dlgResult.showResult(getStage(), game.getUserInfo(),
                        opponent, res.scores[myIndex], res.scores[1 - myIndex]);
            }
        }
    }

    /**
     * Resynchronises with the server: the board is rebuilt from the sent state with the same level
     * and seed, then scores and the opponent's badge are set from the two-entry arrays.
     */
    public void onGameSession(SCGameSession res) {
        if (gameId == res.gameInfo.gameId) {
            gameGroup.setModeByIndex(res.gameInfo.level);
            gameGroup.setSeed(res.gameInfo.seed);
            gameGroup.loadBoard(res.gameState, null);
            updateScore(res.scores[myIndex], res.scores[1 - myIndex]);
            setState(imgOpponentStatus, res.states[1 - myIndex]);

            // Automatic moves stop and the timer restarts once the board has been reloaded.
            auto = false;
            counter = 0.0f;
        }
    }

    /**
     * A hint accepted by the server is played as a match and scores are updated; a refused hint
     * shows the server's message as a toast.
     */
    public void onHint(SCHint res) {
        if (res.gameId == gameId) {
            if (res.status == 0) {
                gameGroup.matchAt(res.x1, res.y1, res.x2, res.y2);
                updateScore(res.scores[myIndex], res.scores[1 - myIndex]);
            } else {
                game.showToast(res.message);
            }
        }
    }

    /**
     * As with onAutoMatch, only a failure closes the waiting dialog; success waits for
     * onStartGame.
     */
    public void onJoinRoom(SCJoinRoom res) {
        if (res.status != 0) {
            dlgAutoMatching.dismiss();
            game.showMessage("Oops!", res.message, new Runnable() {
                @Override
                public void run() {
                    game.guiManager.push(MainMenuLayer.class);
                }
            });
        }
    }

    /**
     * Updates the opponent's badge, but only for the bound game and only when the notice names the
     * current opponent.
     */
    public void onPlayerStateNotify(SCPlayerStateNotify res) {
        if (res.gameId == gameId) {
            if (res.userInfo == null) {
                return;
            }
            if (opponent == null || !opponent.id.equals(res.userInfo.id)) {
                return;
            }

            setState(imgOpponentStatus, res.state);
        }
    }

    /**
     * A refused replay closes the waiting dialog, and once the message is acknowledged leaves the
     * old game and returns to the menu.
     */
    public void onReplay(SCReplay res) {
        if (res.status != 0) {
            dlgAutoMatching.dismiss();
            game.showMessage("Oops!", res.message, new Runnable() {
                @Override
                public void run() {
                    leave();
                    game.guiManager.push(MainMenuLayer.class);
                }
            }).setCancelable(true);
        }
    }

    /**
     * A session status of 0 while this layer is shown drops the waiting dialog and goes back to
     * the menu.
     */
    public void onSessionInfo(SCSessionInfo res) {
        if (res.sessionStatus == 0) {
            if (isShow()) {
                dlgAutoMatching.remove();
                game.guiManager.push(MainMenuLayer.class);
            }
        }
    }

    /**
     * Finds our slot by matching our session id against each player's. With players [A, B] and our
     * id equal to B's, myIndex is 1 and the opponent is players[0].
     */
    public void onStartGame(SCStartGame res) {
        myIndex = -1;
        String session = SocialSession.getInstance().getSessionId();
        for (int i = 0; i < res.players.length; i++) {
            if (res.players[i].sessionId.equals(session)) {
                myIndex = i;
                break;
            }
        }

        // If our session id is not in the list, the start message is ignored and the waiting
        // dialog stays open.
        if (myIndex != -1) {
            dlgAutoMatching.hide();
            opponent = res.players[1 - myIndex];
            updateOpponentInfo(opponent);
            updateScore(0, 0);
            gameId = res.gameInfo.gameId;
            initGame(res.gameInfo.level, res.gameInfo.seed);
        }
    }

    @Override
    public void onStuck() {
        gameGroup.shuffle();
    }

    /**
     * Server reply to our own CSEat. On success the move is applied with the server seed and the
     * true line style.
     */
    public void onEat(SCEat res) {
        if (res.gameId == gameId) {
            if (res.status == 0) {
                gameGroup.setSeed(res.seed);
                gameGroup.setLineStyle(true);
                gameGroup.tryEat(res.x1, res.y1, res.id1, res.x2, res.y2, res.id2);
                updateScore(res.scores[myIndex], res.scores[1 - myIndex]);
            } else {
                // A refused move means the boards may differ, so automatic moves stop and the
                // whole game state is requested; onGameSession then reloads it.
                counter = 0.0f;
                auto = false;
                CSGameSession req = new CSGameSession();
                req.gameId = gameId;
                SocialSession.getInstance().emit(req);
            }
        }
    }

    /**
     * Result dialog whose Home leaves the game and goes to the menu, and whose Replay asks the
     * server for a rematch.
     */
    public class ResultDialog extends OnlineGameOverDialog {

        public ResultDialog(Skin skin) {
            super(skin);
        }

        @Override
        protected void onHome() {
            leave();
            game.guiManager.push(MainMenuLayer.class);
        }

        @Override
        protected void onReplay() {
            replay();
        }

        @Override
        public Dialog showResult(Stage stage, UserInfo myInfo, UserInfo opponentInfo,
                                 int myScore, int opponentScore) {
            // The background is hidden before the result dialog appears.
            imgBg.setVisible(false);
            return super.showResult(stage, myInfo, opponentInfo, myScore, opponentScore);
        }

        @Override
        protected boolean isCloseButton(Object object) {
            return true;
        }
    }

    /**
     * Shown while the connection is lost; Home returns to the menu and also clears the waiting and
     * result dialogs from the stage.
     */
    private class DisconnectDialog extends ScoreDialog {

        private Drawable disconnectIcon;

        public DisconnectDialog(Skin skin) {
            super(skin, true);
            disconnectIcon = game.skin.getDrawable("disconnect");
        }

        @Override
        protected void onHome() {
            super.onHome();
            game.guiManager.push(MainMenuLayer.class);
            // The other two dialogs are removed so neither is left on the stage behind the menu.
            dlgAutoMatching.remove();
            dlgResult.remove();
        }

        @Override
        public Dialog show(Stage stage) {
            return super.showWithImage(stage, "Disconnected",
                    disconnectIcon, "Please check your internet connection.");
        }

        @Override
        protected boolean isCloseButton(Object object) {
            return true;
        }

    }

    /**
     * Waiting dialog for matchmaking, room creation, joining and replay; mode picks the message
     * and which cancel request Home sends.
     */
    private class AutoMatchDialog extends ScoreDialog {

        public static final int AUTO_MATCHING = 0;
        public static final int CREATE_ROOM = 1;
        public static final int JOIN_ROOM = 2;
        public static final int REPLAY = 3;

        private Drawable loadingIcon;
        /**
         * Seconds since showMatching; only advanced in AUTO_MATCHING mode.
         */
        private float elapsed = 0.0f;
        /**
         * Elapsed time after which a single CSTimeout is sent; redrawn on each showMatching.
         */
        private float timeoutDelay;
        private boolean counting = false;
        private int mode;
        private int roomId;
        private float maxWaitTime;
        /**
         * Guards sendTimeout so at most one CSTimeout goes out per showMatching.
         */
        private boolean timeoutSent = false;

        public AutoMatchDialog(Skin skin) {
            super(skin, true);
            loadingIcon = game.skin.getDrawable("loading_circle");
            getResultImage().setOrigin(Align.center);
            // The loading icon spins forever at three full turns every 3 seconds.
            getResultImage().addAction(Actions.forever(Actions.rotateBy(1080, 3f)));
            getResultImage().setColor(Color.valueOf("4ac6ef"));
        }

        /**
         * Emits at most one timeout per waiting session; showMatching clears the flag for the next
         * one.
         */
        private void sendTimeout() {
            if (timeoutSent) {
                return;
            }
            timeoutSent = true;
            CSTimeout req = new CSTimeout();
            SocialSession.getInstance().emit(req);
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // Counts down only for auto-matching, though counting is also set in the other modes.
            // With maxWaitTime 30 and elapsed 12.4 the label shows 18, and it stops at 0 once
            // elapsed passes maxWaitTime.
            if (counting && mode == AUTO_MATCHING) {
                elapsed += delta;
                float count = maxWaitTime - elapsed;
                setText(String.format("Finding your opponent(%d)...", MathUtils.round(count < 0 ?
                        0 : count)));
                // When elapsed reaches the random timeoutDelay, counting stops and the timeout is
                // sent once.
                if (elapsed >= timeoutDelay) {
                    counting = false;
                    sendTimeout();
                }
            }
        }

        @Override
        public void hide() {
            counting = false;
            elapsed = 0.0f;
            timeoutDelay = 0;
            super.hide();
        }

        @Override
        protected void buttonClicked(Object object) {
            // Home sends the cancel that fits the mode: stop auto-match, leave the created room by
            // its stored id, or leave the game for replay. JOIN_ROOM sends nothing.
            super.buttonClicked(object);
            if (object == homeButton) {
                if (mode == AUTO_MATCHING) {
                    CSStopAutoMatch req = new CSStopAutoMatch();
                    SocialSession.getInstance().emit(req);
                } else if (mode == CREATE_ROOM) {
                    CSLeaveRoom req = new CSLeaveRoom();
                    req.roomId = roomId;
                    SocialSession.getInstance().emit(req);
                } else if (mode == REPLAY) {
                    leave();
                }
            }
        }

        @Override
        protected void onHome() {
            super.onHome();
            game.guiManager.push(MainMenuLayer.class);
        }

        /**
         * Like hide, it clears the countdown, but removes the dialog from the stage with remove()
         * instead of hide().
         */
        public void dismiss() {
            counting = false;
            elapsed = 0.0f;
            timeoutDelay = 0;
            remove();
        }

        public void showRoomId(int roomId) {
            // Stored for the CSLeaveRoom request if the creator presses Home.
            this.roomId = roomId;
            setText("Your Room ID: " + roomId + "\nShare this room id to your friends.");
        }

        /**
         * Resets the countdown for a new wait. timeoutDelay is a random float between the
         * configured timeoutTime and autoMatchTime, and maxWaitTime is what the countdown label
         * counts down from.
         */
        public Dialog showMatching(Stage stage, int mode) {
            this.mode = mode;
            maxWaitTime = game.getGameConfig().autoMatchTime;
            timeoutDelay = MathUtils.random(game.getGameConfig().timeoutTime,
                    maxWaitTime);
            elapsed = 0;
            timeoutSent = false;
            counting = true;

            if (mode == AUTO_MATCHING) {
                return super.showWithImage(stage, "Auto Matching",
                        loadingIcon, "Finding your opponent...");
            } else if (mode == CREATE_ROOM || mode == REPLAY) {
                return super.showWithImage(stage, "Waiting",
                        loadingIcon, "Waiting for your opponent...");
            } else if (mode == JOIN_ROOM) {
                return super.showWithImage(stage, "Waiting",
                        loadingIcon, "Joining to the room...");
            }
            // A mode other than the four constants shows nothing and returns null, though the
            // counters above were already reset.
            return null;
        }

        @Override
        protected boolean isCloseButton(Object object) {
            return true;
        }
    }
}
