/*
 * Runs a two-player matching round in which the player clears pairs on the board and a locally
 * generated opponent clears pairs on a timer, each pair scoring 20 points for whoever made it.
 * startGame resets the scores, gives the opponent a random name and country code, and calls
 * initGame, which deals a board from a random mode and seed and starts the timer. While running is
 * true, act counts time and makes the opponent's move, the board's callbacks score the player's
 * pairs, and onEmpty stops the round and shows the result dialog. The exit dialog and the Back or
 * Escape key pause the round by clearing running and hiding the board.
 */
package com.synefen.onet.layer;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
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
import com.synefen.onet.common.ButtonClickListener;
import com.synefen.onet.common.SoundEffect;
import com.synefen.onet.data.PlayerInfo;
import com.synefen.onet.data.UserInfo;
import com.synefen.onet.dialog.ChatDialog;
import com.synefen.onet.dialog.EmoDialog;
import com.synefen.onet.dialog.ExitDialog;
import com.synefen.onet.dialog.GameOverDialog;
import com.synefen.onet.profile.AnimatedNumberLabel;
import com.synefen.onet.profile.EllipsisLabel;
import com.synefen.onet.save.GameData;
import com.synefen.onet.text.StringUtils;
import app.data.ObservableData;
import app.layer.Layer;

public class GameLayer extends Layer<Onet> implements Board.Listener {
    /**
     * The opponent's flag is one of these codes, picked at random in startGame.
     */
    private static final String[] countryCodes = {"id", "vn", "th", "sg", "us", "ms", "jp", "kr"};
    private ChatDialog chatDialog;
    private EmoDialog emoDialog;
    private int        myScore;
    private int        opponentScore;
    private ExitDialog    exitDialog;
    private boolean       ruleShown;
    private float elapsed;
    /**
     * Seconds the opponent waits before its next pair; act compares elapsed against it, and
     * randomDelay recomputes it.
     */
    private float nextDelay = 5f;
    private boolean running = false;
    /**
     * A reused two-slot buffer that board.findPair fills with the opponent's next pair, so act
     * allocates nothing per move.
     */
    private Tile[]    pendingMatch = new Tile[2];
    private UserInfo   myInfo = new UserInfo();
    private PlayerInfo opponentInfo;
    private Drawable[] blockDrawables;
    private Drawable[] bgDrawables;
    private Image  bgImage;
    private Board  board;
    private Drawable onlineIcon;
    private Drawable leaveIcon;
    private Drawable disconnectIcon;
    private Image                myStatusIcon;
    private Image                opponentStatusIcon;
    private Image                myFlag;
    private Image                opponentFlag;
    private Image                myAvatar;
    private Image                opponentAvatar;
    private EllipsisLabel        myNameLabel;
    private AnimatedNumberLabel  myScoreLabel;
    private AnimatedNumberLabel  opponentScoreLabel;
    private EllipsisLabel        opponentNameLabel;
    private Table                barTable;
    private Button               exitButton;
    private Button               chatButton;
    private Button               emoButton;
    private GameResultDialog     resultDialog;

    public GameLayer() {
        myInfo.name = "You";
        opponentInfo = new PlayerInfo();
        // Block drawables
        blockDrawables = new Drawable[7];
        for (int i = 0; i < blockDrawables.length; i++) {
            blockDrawables[i] = game.skin.getDrawable("block_lv" + (i + 1));
        }
        // Background drawables
        bgDrawables = new Drawable[5];
        for (int i = 0; i < bgDrawables.length; i++) {
            bgDrawables[i] = game.skin.getDrawable("bg/classic_bg_" + i);
        }
        // Background Image
        bgImage = new Image(bgDrawables[0]);
        bgImage.setOrigin(Align.center);
        bgImage.setScale(2f);
        addActor(bgImage);
        GameData gd = game.getData();
        // The background only shows when the classic icon setting and the background setting are
        // both on, and the listener below applies the same rule.
        bgImage.setVisible(gd.isClassicIcon() && gd.isBackground());
        // Board
        board = new Board(game.skin, gd.isClassicIcon());
        board.setListener(this);
        board.setNotifyEat(false);
        addActor(board);
        // listen
        gd.addListener("classicIcon", new ObservableData.ChangeListener<Boolean>() {
            @Override
            public void onChanged(ObservableData source, String key, Boolean oldValue, Boolean newValue) {
                board.setPikachu(newValue);
                bgImage.setVisible(newValue && game.getData().isBackground());
            }
        });
        // avatar icons
        onlineIcon = game.skin.getDrawable("ic_online");
        leaveIcon = game.skin.getDrawable("ic_leave");
        disconnectIcon = game.skin.getDrawable("ic_disconnect");
        myStatusIcon = new Image(onlineIcon);
        opponentStatusIcon = new Image(onlineIcon);
        // The status icon is a 12 by 12 badge drawn over a corner of each avatar inside its group.
        myStatusIcon.setSize(12, 12);
        opponentStatusIcon.setSize(12, 12);
        // icons
        myFlag = new Image(game.skin, "unknown");
        opponentFlag = new Image(game.skin, "unknown");
        myAvatar = new Image(game.skin, "avatar");
        opponentAvatar = new Image(game.skin, "avatar");
        Group myAvatarGroup = new Group();
        Group opAvatarGroup = new Group();
        myAvatarGroup.addActor(myAvatar);
        myAvatarGroup.addActor(myStatusIcon);
        opAvatarGroup.addActor(opponentAvatar);
        opAvatarGroup.addActor(opponentStatusIcon);
        // Content
        myNameLabel = new EllipsisLabel("", game.skin);
        myNameLabel.setAlignment(Align.right);
        myScoreLabel = new AnimatedNumberLabel(0, game.skin);
        opponentScoreLabel = new AnimatedNumberLabel(0, game.skin);
        opponentNameLabel = new EllipsisLabel("", game.skin);
        // toppest table
        barTable = new Table();
        addActor(barTable);
        exitButton = new Button(game.skin, "exit");
        chatButton = new Button(game.skin, "chat");
        emoButton = new Button(game.skin, "emo");
        barTable.add(chatButton).padLeft(10).spaceRight(5);
        // Sizes the emo button to the chat button so the two match in the bar.
        barTable.add(emoButton).size(chatButton.getWidth(), chatButton.getHeight()).padLeft(10).spaceRight(5);
        barTable.add(myNameLabel).fillX().expandX().spaceRight(5);
        // The avatar cell and the avatar are square, with each side equal to the flag's height, so
        // the avatar lines up with the flag beside it.
        barTable.add(myAvatarGroup).size(myFlag.getHeight());
        myAvatar.setSize(myFlag.getHeight(), myFlag.getHeight());
        barTable.add(myFlag);
        barTable.add(myScoreLabel).width(100);
        Image divider = new Image(game.skin, "vs");
        barTable.add(divider);
        barTable.add(opponentScoreLabel).width(100);
        barTable.add(opponentFlag);
        barTable.add(opAvatarGroup).size(opponentFlag.getHeight());
        opponentAvatar.setSize(opponentFlag.getHeight(), opponentFlag.getHeight());
        // Puts my badge in the avatar's bottom right corner, 2 px in, and the opponent's in the
        // bottom left, mirroring the two sides of the bar.
        myStatusIcon.setPosition(myAvatar.getWidth() - 2 - myStatusIcon.getWidth(), 2);
        opponentStatusIcon.setPosition(2, 2);
        barTable.add(opponentNameLabel).fillX().expandX().spaceLeft(5);
        barTable.add(exitButton).padRight(10).spaceLeft(5);
        barTable.setHeight(barTable.getPrefHeight());
        resultDialog = new GameResultDialog(game.skin);
        // listener
        exitButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showExitDialog();
            }
        });
        chatButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showChat();
            }
        });
        emoButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showEmo();
            }
        });
        // The listener is on the whole stage, so it sees Back and Escape even when this layer's
        // actors have no focus.
        game.stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                    if (running) {
                        showExitDialog();
                    }
                    // The key is consumed even when no round is running, so Back or Escape does
                    // nothing else then.
                    return true;
                }
                return super.keyDown(event, keycode);
            }
        });
    }

    /**
     * Picks the opponent's next wait from the pairs left, so it speeds up as the board empties.
     * random(n) gives 0 to n inclusive. For example, 20 tiles left gives n = 10, which returns 1.0
     * to 3.0 s; 100 tiles left gives n = 50, which returns 3.0 to 7.0 s.
     */
    private float randomDelay() {
        int n = board.getRemaining() / 2;
        if (n < 6) return (MathUtils.random(500) + 500) / 1000f;
        else if (n < 16) return (MathUtils.random(2000) + 1000) / 1000f;
        else if (n < 32) return (MathUtils.random(2500) + 2000) / 1000f;
        else if (n < 48) return (MathUtils.random(4000) + 2000) / 1000f;
        else return (MathUtils.random(4000) + 3000) / 1000f;
    }

    /**
     * Stops the timer and zeroes both scores and their labels, then hides the board until initGame
     * shows it again.
     */
    private void reset() {
        running = false;
        myScore = 0;
        opponentScore = 0;
        myScoreLabel.animateTo(0, false);
        opponentScoreLabel.animateTo(0, false);
        board.setVisible(false);
        bgImage.setVisible(false);
    }

    /**
     * A state of 1 means online, 2 disconnected and 3 left; any other value keeps the current
     * icon.
     */
    private void setState(Image img, int state) {
        if (state == 3) {
            img.setDrawable(leaveIcon);
        } else if (state == 2) {
            img.setDrawable(disconnectIcon);
        } else if (state == 1) {
            img.setDrawable(onlineIcon);
        }
    }

    /**
     * The chat dialog is built on first use and reused. Only non-empty text is passed to
     * game.onChat, as a chat from myInfo.
     */
    private void showChat() {
        if (chatDialog == null) {
            chatDialog = new ChatDialog(game.skin) {
                @Override
                protected void onSend(String text) {
                    super.onSend(text);
                    if (!StringUtils.isEmpty(text)) {
                        game.onChat(myInfo, text, null);
                    }
                }
            };
        }
        chatDialog.show(getStage());
    }

    /**
     * Like showChat, this builds the dialog once; a null selection sends nothing.
     */
    private void showEmo() {
        if (emoDialog == null) {
            emoDialog = new EmoDialog(game.skin) {
                @Override
                protected void onSelect(int[] emoticons) {
                    if (emoticons != null) {
                        game.onChat(myInfo, null, emoticons);
                    }
                }
            };
        }
        emoDialog.show(getStage());
    }

    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new ExitDialog(game.skin) {
                @Override
                protected void onResume() {
                    resume();
                }

                @Override
                protected void onSocial() {
                    game.socialManager.openSocial();
                }

                @Override
                protected void onExit() {
                    game.exit();
                }
            };
        }
        // Hiding the board and clearing running pauses the opponent's timer. elapsed is kept, so
        // resume continues the countdown where it stopped.
        board.setVisible(false);
        running = false;
        exitDialog.show(getStage());
    }

    /**
     * Called from the exit dialog's resume action. It shows the background again only under the
     * same two settings as the constructor.
     */
    private void resume() {
        running = true;
        board.setVisible(true);
        bgImage.setVisible(game.getData().isClassicIcon() && game.getData().isBackground());
    }

    /**
     * A null info leaves the name, flag and avatar as they are.
     */
    private void updateMyInfo(UserInfo info) {
        if (info != null) {
            myNameLabel.setText(info.name);
            // flag
            Drawable flagDrawable = game.flagManager.getDrawable(info.country);
            myFlag.setDrawable(flagDrawable);
            // avatar
            game.imageManager.setImage(myAvatar, info.avatar);
        }
    }

    private void updateOpponentInfo(UserInfo info) {
        if (info != null) {
            opponentNameLabel.setText(info.name);
            Drawable flagDrawable = game.flagManager.getDrawable(info.country);
            opponentFlag.setDrawable(flagDrawable);
            // avatar
            game.imageManager.setImage(opponentAvatar, info.avatar);
        }
    }

    private void updateScore(int myScore, int oppoScore) {
        myScoreLabel.setValue(myScore);
        opponentScoreLabel.setValue(oppoScore);
    }

    /**
     * While running, this adds each frame's delta to elapsed. Once elapsed reaches nextDelay, it
     * draws a new delay and lets the opponent clear one pair if findPair finds one. If no pair is
     * found, the timer still restarts and no points are given.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (running) {
            elapsed += delta;
            if (elapsed >= nextDelay) {
                nextDelay = randomDelay();
                elapsed = 0;
                if (board.findPair(pendingMatch)) {
                    Tile t0 = pendingMatch[0];
                    Tile t1 = pendingMatch[1];
                    // Every pair is worth 20 points, the same as the player's matches. The score
                    // counts before the eat, which shows the result when the board empties.
                    opponentScore += 20;
                    // The opponent eats with line style false, and onEat sets true before the
                    // player's eats, so each eat is drawn in its owner's style.
                    board.setLineStyle(false);
                    board.tryEat(t0.column, t0.row, t0.type, t1.column, t1.row, t1.type);
                    game.soundManager.playSound(SoundEffect.ItemMatch.id);
                    updateScore(myScore, opponentScore);
                }
            }
        }
    }

    /**
     * Mode picks the tile style, the background and the board mode. The seed deals the board, so the
     * same mode and seed give the same layout. Mode must not be negative, or the modulo yields a
     * negative index.
     */
    public void initGame(int mode, long seed) {
        // With 7 block styles and 5 backgrounds, mode 12 gives style 5, which is block_lv6, and
        // background classic_bg_2.
        int style = mode % blockDrawables.length;
        // reset
        board.setVisible(true);
        bgImage.setVisible(true);
        board.setDefaultBackground(blockDrawables[style]);
        bgImage.setDrawable(bgDrawables[mode % bgDrawables.length]);
        board.setModeByIndex(mode);
        board.setSeed(seed);
        board.newGame(null);
        board.setActiveBackground(null);
        game.adsManager.setBannerVisible(false);
        // This overrides the setVisible(true) above with the settings rule, so the background
        // shows only when both settings are on.
        bgImage.setVisible(game.getData().isClassicIcon() && game.getData().isBackground());
        setState(myStatusIcon, 1);
        setState(opponentStatusIcon, 1);
        // Compute FakeMatch delay
        nextDelay = randomDelay();
        elapsed = 0;
        running = true;
    }

    @Override
    public void layout() {
        super.layout();
        layout(bgImage).center(this).apply();
        // The top bar spans the full width at a fixed 60 px. The board fills the space from under
        // the bar down to the bottom edge.
        layout(barTable).alignTop(this).alignLeft(this).insideRight(this).setHeight(60).apply();
        // Leaves a 5 px gap under the bar.
        layout(board).alignLeft(this).belowBy(barTable, -5).insideRight(this).alignBottom(this).apply();
    }

    /**
     * The board reports the player's pair here. The layer scores it, sets the player's line style
     * and then calls tryEat itself.
     */
    @Override
    public void onEat(int col1, int row1, int type1, int col2, int row2, int type2) {
        myScore += 20;
        board.setLineStyle(true);
        board.tryEat(col1, row1, type1, col2, row2, type2);
        updateScore(myScore, opponentScore);
    }

    /**
     * When no pair can be made, the board is reshuffled so play can go on.
     */
    @Override
    public void onStuck() {
        board.shuffle();
    }

    @Override
    public void onHint(Tile t1, Tile t2) {

    }

    /**
     * Clearing running first stops the opponent from moving while the result dialog is open.
     */
    @Override
    public void onEmpty() {
        running = false;
        resultDialog.showResult(getStage(), myInfo, opponentInfo, myScore, opponentScore);
    }

    public void startGame() {
        reset();
        // The name uses the current time in milliseconds, so each round gets a different opponent
        // name.
        opponentInfo.name = "Player" + System.currentTimeMillis();
        opponentInfo.country = countryCodes[MathUtils.random(0, countryCodes.length - 1)];
        updateMyInfo(myInfo);
        updateOpponentInfo(opponentInfo);
        updateScore(myScore, opponentScore);
        // Both random ranges start at 0, so the mode is never negative, which keeps initGame's
        // modulo indexes valid.
        initGame(MathUtils.random(0, Integer.MAX_VALUE - 1), MathUtils.random(0L, Long.MAX_VALUE));
        // The rule text is shown once for each instance of this layer, on the first round only.
        if (!ruleShown) {
            ruleShown = true;
            game.showRule("Try to match more than your opponent!");
        }
    }

    /**
     * An inner class, so it can reach the layer's background and startGame. Replay starts a new
     * round through the full reset, and the dialog can always be cancelled.
     */
    public class GameResultDialog extends GameOverDialog {

        public GameResultDialog(Skin skin) {
            super(skin);
        }

        @Override
        protected boolean canCancel(Object object) {
            return true;
        }

        @Override
        public Dialog showResult(Stage stage, UserInfo myInfo, UserInfo opponentInfo, int myScore, int oppoScore) {
            // The background is hidden before the result appears, so the dialog is shown over the
            // plain layer.
            bgImage.setVisible(false);
            return super.showResult(stage, myInfo, opponentInfo, myScore, oppoScore);
        }

        @Override
        protected void onInstall() {
            game.socialManager.openSocial();
        }

        @Override
        protected void onReplay() {
            startGame();
        }
    }
}
