/*
 * Runs the play screen of a tile-matching board. It builds the board, top bar, counters and
 * dialogs once, then drives each level through act, which advances a countdown and drops gift
 * items while running is true. Board callbacks feed back into it: a matched pair adds score, an
 * emptied board pays a time bonus and saves a "next" state, and a stuck board spends a swap or
 * offers a rewarded video. Rewarded-ad callbacks paired with dialogs grant hints, swaps, extra
 * time or a continue. The mode value selects the save slot, time budget, starting counters and
 * leaderboard, and saveGame and loadLevel persist and restore a level.
 */
package com.synefen.onet.layer;

import app.ads2.AdCallback;
import app.ads2.AdListener;
import app.data.ObservableData;
import app.layer.Layer;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.synefen.onet.Onet;
import com.synefen.onet.board.Board;
import com.synefen.onet.board.Direction;
import com.synefen.onet.board.RemoteGameConfig;
import com.synefen.onet.board.LineType;
import com.synefen.onet.board.Tile;
import com.synefen.onet.common.ButtonClickListener;
import com.synefen.onet.common.SoundEffect;
import com.synefen.onet.data.UserInfo;
import com.synefen.onet.dialog.ContinueDialog;
import com.synefen.onet.dialog.HighScoreDialog;
import com.synefen.onet.dialog.MessageDialog;
import com.synefen.onet.dialog.PassDialog;
import com.synefen.onet.profile.ClippedImageActor;
import com.synefen.onet.save.GameData;
import com.synefen.onet.save.GameSave;
import com.synefen.onet.save.ScoreEntry;

import java.util.Comparator;

/**
 * Acts as Board.Listener for board events, as the AdCallback for the timeout or stuck continue
 * video, and as the click listener for falling gifts.
 */
public class GameScreen extends Layer<Onet> implements Board.Listener, AdCallback, RewardItem.RewardClickListener {
    /**
     * Set by the constructor to the screen being built.
     */
    public static GameScreen instance;

    /**
     * Cached enum values used by the default branch of applyStyle to cycle line shapes and
     * directions for levels past the seventh.
     */
    private final LineType[] shapes = LineType.values();
    private final Direction[] flips = Direction.values();


    /**
     * Gates act: the clock and gift spawning advance only while true, and saveGame writes nothing
     * while false. Each path that covers the board with a dialog clears it.
     */
    private boolean running = false;
    /**
     * Selects the block drawable (levelIndex % 7), the background (levelIndex % 5) and the board
     * style. It counts up in modes 0 and 2 and is random in mode 1, so it can be far larger than
     * levelNumber.
     */
    private int levelIndex = 0;
    /**
     * Seconds allowed for the current level. It is reset to baseTime per level and raised by time
     * gifts or by the 60 s video reward.
     */
    private float timeLimit;
    /**
     * Shown as "Lv." plus levelNumber + 1. In continue mode it starts equal to levelIndex.
     */
    private int levelNumber = 0;

    /**
     * Sorts high scores from highest to lowest. For entries of 300 and 500, compare(300-entry,
     * 500-entry) returns 200, so 500 comes first.
     */
    private Comparator<ScoreEntry> scoreComparator = new Comparator<ScoreEntry>() {
        @Override
        public int compare(ScoreEntry o1, ScoreEntry o2) {
            return o2.score - o1.score;
        }
    };

    /**
     * When true, a hint is requested after a level starts, after each match and when the board is
     * stuck, and onHint plays the hinted pair after 0.6 s.
     */
    private boolean autoHint = false;
    /**
     * Seconds played in this level. It is changed only through setTime, so the time bar is redrawn
     * with it.
     */
    private float elapsedTime;
    private boolean rewardGranted = false;
    /**
     * True when the continue offer came from the clock running out, false when it came from a
     * stuck board. It decides between adding 60 s and shuffling in resumeAfterAd, and picks the
     * reward message.
     */
    private boolean timeoutMode = false;
    // 0 = classic, 1 = random, 2 = continue
    private int mode;
    /**
     * Gift waiting for its rewarded video. It is applied and cleared only when bonusRewardListener
     * receives a reward.
     */
    private RewardItem pendingItem;
    /**
     * Gifts added to the layer. loadLevel removes them before loading a level.
     */
    private Array<RewardItem> spawnedItems = new Array<>();
    private int hintCount;
    private int swapCount;
    private int score;

    /**
     * Used when the hint counter is empty: a fully watched video asks the board for a move
     * directly, without adding to hintCount.
     */
    private AdCallback hintRewardCallback = new AdCallback() {
        @Override
        public void onReward(float item) {
            board.hasMove();
        }

        @Override
        public void onClosed() {
            game.showToast("Ads is not watch completely!");
        }
    };
    /**
     * Shows the video only once the ad reports it has loaded. The hint and swap buttons use these
     * pairs only when their counters are zero.
     */
    private AdListener hintVideoCallback = new AdListener() {
        @Override
        public void postResult(boolean isLoaded) {
            if (isLoaded) {
                game.adsManager.showReward(hintRewardCallback);
            } else {
                game.showToast("Video is not ready!");
            }
        }
    };

    /**
     * Completes a tapped gift that needs a video. The reward is applied only after a full view;
     * closing early leaves pendingItem set and shows a toast.
     */
    private AdCallback bonusRewardListener = new AdCallback() {
        @Override
        public void onReward(float item) {
            applyReward(pendingItem);
            pendingItem = null;
        }

        @Override
        public void onClosed() {
            game.showToast("Ads is not watch completely!");
        }
    };
    private AdListener bonusVideoCallback = new AdListener() {
        @Override
        public void postResult(boolean isLoaded) {
            if (isLoaded) {
                game.adsManager.showReward(bonusRewardListener);
            } else {
                game.showToast("Reward is not ready!");
            }
        }
    };

    /**
     * A completed video shuffles the board directly and leaves swapCount unchanged.
     */
    private AdCallback swapRewardListener = new AdCallback() {
        @Override
        public void onReward(float item) {
            board.shuffle();
        }

        @Override
        public void onClosed() {
            game.showToast("Ads is not watch completely!");
        }
    };
    private AdListener swapVideoCallback = new AdListener() {
        @Override
        public void postResult(boolean isLoaded) {
            if (isLoaded) {
                game.adsManager.showReward(swapRewardListener);
            } else {
                game.showToast("Video is not ready!");
            }
        }
    };

    /**
     * Used by the timeout or stuck offer. The screen itself receives the outcome in onReward or
     * onClosed.
     */
    private AdListener nextLevelVideoCallback = new AdListener() {
        @Override
        public void postResult(boolean isLoaded) {
            if (isLoaded) {
                game.adsManager.showReward(GameScreen.this);
            } else {
                game.showToast("Video is not ready!");
            }
        }
    };

    /**
     * Hint amount for the next gift, used before any random gift. newGame sets both pending counts
     * to 1, so the first gift carries a hint reward and the next one a swap reward, each built
     * with false as the third setReward argument.
     */
    private int pendingSpawns = 0;
    private int pendingBonusSpawns = 0;

    /**
     * Result dialog that ends a run. isCloseButton answers with the allowContinue flag last passed
     * to showFail.
     */
    public class FailDialog extends com.synefen.onet.dialog.ScoreDialog {
        private boolean canContinue;

        public FailDialog(Skin skin) {
            super(skin);
        }

        @Override
        protected boolean isCloseButton(Object object) {
            return canContinue;
        }

        @Override
        protected void onHome() {
            showGui();
        }

        @Override
        protected void onLeader() {
            // Continue mode opens leaderboard 1, which onEmpty fills with the reached level. The
            // other modes open leaderboard 0.
            game.socialManager.showLeaderboard(mode == 2 ? 1 : 0);
        }

        @Override
        protected void onReplay() {
            newGame();
        }

        /**
         * Stops the clock and hides the background before showing the score, so act stops counting
         * behind the dialog.
         */
        public Dialog showFail(Stage stage, String title, int score, boolean ranked, boolean allowContinue) {
            canContinue = allowContinue;
            background.setVisible(false);
            running = false;
            return super.showScore(stage, title, score, ranked);
        }
    }

    /**
     * Pause menu opened by showPauseMenu. Resuming goes through resumeGame, which sets running
     * again and shows the board.
     */
    public class PauseDialog extends com.synefen.onet.dialog.PauseDialog {

        public PauseDialog(Skin skin) {
            super(skin);
        }

        @Override
        protected void onHome() {
            super.onHome();
            returnToMenu();
        }

        @Override
        protected void onResume() {
            resumeGame();
        }

        @Override
        protected void onReplay() {
            super.onReplay();
            newGame();
        }

        @Override
        protected boolean isCloseButton(Object object) {
            return true;
        }

        /**
         * The background is hidden while paused; resumeGame restores it from the settings.
         */
        @Override
        public Dialog show(Stage stage) {
            background.setVisible(false);
            return super.show(stage);
        }
    }

    /**
     * Shown by onEmpty when the board is cleared. Its play button advances through nextLevel.
     */
    public class BonusDialog extends PassDialog {
        public BonusDialog(Skin skin) {
            super(skin);
        }

        @Override
        protected void onPlay() {
            nextLevel();
        }

        @Override
        protected boolean isCloseButton(Object object) {
            return true;
        }

        @Override
        public Dialog showResult(Stage stage, int levelScore, int timeBonus) {
            return super.showResult(stage, levelScore, timeBonus);
        }
    }

    /**
     * Offer shown on timeout or a stuck board. Cancel ends the run through finishLevel; watch
     * requests the continue video.
     */
    private final ContinueDialog timeoutDialog;
    /**
     * Reports the video outcome. Its callback always leads to resumeAfterAd, which reads
     * rewardGranted.
     */
    private final MessageDialog continueDialog;

    /**
     * Name entry for a new local high score. finishLevel sets scoreRecord before showing it.
     */
    public class ScoreDialog extends HighScoreDialog {
        public ScoreDialog(Skin skin) {
            super(skin);
        }

        @Override
        protected void onNameEntered(String text) {
            super.onNameEntered(text);
            GameData gameData = game.getData();
            // finishLevel has already placed scoreRecord in the list, either as a new entry or by
            // reusing the last one, so setting the name changes it in place. Only a null list gets
            // a fresh one holding just this entry.
            scoreRecord.name = text;
            Array<ScoreEntry> infos = gameData.getHighScores();
            if (infos == null) {
                infos = new Array<>();
                infos.add(scoreRecord);
            }
            // Sorting moves the new score to its rank before the list is stored.
            infos.sort(scoreComparator);
            gameData.setHighScores(infos);
            // Once the name is stored, the run ends on the result dialog with continue allowed.
            failDialog.showFail(getStage(), "Awesome!", scoreRecord.score, true, true);
        }

        public ScoreEntry scoreRecord;
    }

    /**
     * Takes a gift from the pool and sets its reward. Pending counts queued by newGame or
     * nextLevel are used first, each only once. Otherwise a random type gets an amount from its
     * configured range and true as the third argument. Every gift gets a random velocity between
     * giftMinVelocity and giftMaxVelocity.
     */
    private void spawnItem() {
        RewardItem giftItem = itemPool.obtain();
        giftItem.setClickListener(this);
        giftItem.setPool(itemPool);
        if (pendingSpawns > 0) {
            giftItem.setReward(RewardItem.SEARCH, pendingSpawns, false, MathUtils.random(levelConfig.giftMinVelocity, levelConfig.giftMaxVelocity));
            pendingSpawns = 0;
        } else if (pendingBonusSpawns > 0) {
            giftItem.setReward(RewardItem.SWAP, pendingBonusSpawns, false, MathUtils.random(levelConfig.giftMinVelocity, levelConfig.giftMaxVelocity));
            pendingBonusSpawns = 0;
        } else {
            int rewardType = MathUtils.random(0, 2);
            if (rewardType == RewardItem.TIME) {
                giftItem.setReward(rewardType, MathUtils.random(levelConfig.giftTimeMin, levelConfig.giftTimeMax), true, MathUtils.random(levelConfig.giftMinVelocity, levelConfig.giftMaxVelocity));
            } else if (rewardType == RewardItem.SEARCH) {
                giftItem.setReward(rewardType, MathUtils.random(levelConfig.giftHintMin, levelConfig.giftHintMax), true, MathUtils.random(levelConfig.giftMinVelocity, levelConfig.giftMaxVelocity));
            } else if (rewardType == RewardItem.SWAP) {
                giftItem.setReward(rewardType, MathUtils.random(levelConfig.giftSwapMin, levelConfig.giftSwapMax), true, MathUtils.random(levelConfig.giftMinVelocity, levelConfig.giftMaxVelocity));
            }
        }
        addActor(giftItem);
        // The random x keeps the whole gift inside the width, and it starts at the top edge. For a
        // width of 720 and a gift width of 80, x falls in [0, 640).
        giftItem.setPosition(MathUtils.random() * (getWidth() - giftItem.getWidth()), getHeight() - giftItem.getHeight());
        spawnedItems.add(giftItem);
    }

    /**
     * Freezes and hides the board before the offer, so the clock stops and the tiles cannot be
     * played behind the dialog.
     */
    private void showTimeoutDialog(boolean isTimeout) {
        timeoutMode = isTimeout;
        running = false;
        board.setVisible(false);
        // This is reset so that resumeAfterAd only continues the game if onReward runs for this
        // offer.
        rewardGranted = false;
        timeoutDialog.setTitleText(isTimeout ? "Timeout" : "Stuck");
        timeoutDialog.showWithMessage(getStage(), isTimeout ? "View 1 video to get more 60 seconds?" : "View 1 video to get more swap?", this);
    }

    private float spawnTimer = 0;
    private Board board;
    private Table topBar;

    private Image background;
    private RemoteGameConfig levelConfig;
    private Drawable[] blockDrawables;
    private Drawable[] backgroundDrawables;

    private ClippedImageActor timeBar;
    private float baseTime;

    private Button hintButton;
    private Button swapButton;
    private Button exitButton;

    private Label levelLabel;
    private Label hintCountLabel;
    private Label swapCountLabel;
    private Label scoreLabel;

    private Image hintAdIcon;
    private Image swapAdIcon;

    /**
     * Returns on null because it is called with pendingItem, which may be null. It removes the
     * gift, then adds the amount to the matching counter or to timeLimit. For example, a TIME gift
     * of 15 on a 120 s limit allows 135 s.
     */
    private void applyReward(RewardItem item) {
        if (item == null) {
            return;
        }
        item.remove();
        if (item.type == RewardItem.SEARCH) {
            setHintCount(hintCount + item.amount);
        } else if (item.type == RewardItem.SWAP) {
            setSwapCount(swapCount + item.amount);
        } else if (item.type == RewardItem.TIME) {
            timeLimit += item.amount;
        }
    }

    private FailDialog failDialog;

    /**
     * Reuses gift actors. Each obtained item is given this pool through setPool.
     */
    private Pool<RewardItem> itemPool = new Pool<RewardItem>() {
        @Override
        protected RewardItem newObject() {
            return new RewardItem();
        }
    };

    /**
     * Builds every actor and dialog once. The dialog and ad-callback chains wired here are reused
     * for every level and mode.
     */
    public GameScreen() {
        instance = this;
        blockDrawables = new Drawable[7];
        for (int i = 0, len = blockDrawables.length; i < len; i++) {
            // Seven block backgrounds named block_lv1 to block_lv7. startLevel and loadLevel pick
            // one by levelIndex % 7.
            blockDrawables[i] = game.skin.getDrawable("block_lv" + (i + 1));
        }

        backgroundDrawables = new Drawable[5];
        for (int i = 0, len = backgroundDrawables.length; i < len; i++) {
            // Five backgrounds, indexed from 0. applyStyle picks one by levelIndex % 5.
            backgroundDrawables[i] = game.skin.getDrawable("bg/classic_bg_" + i);
        }
        background = new Image(backgroundDrawables[0]);
        background.setOrigin(Align.center);
        // Scaled to twice its size around its own center; layout then centers it in the layer.
        background.setScale(2);
        addActor(background);

        GameData gameData = game.getData();
        // Initial visibility depends only on classicIcon. Later checks also require isBackground.
        background.setVisible(gameData.isClassicIcon());
        board = new Board(game.skin, gameData.isClassicIcon());
        board.setListener(this);
        board.setNotifyEat(true);

        topBar = new Table(game.skin);
        topBar.setBackground("bg_time");
        timeBar = new ClippedImageActor(game.skin.getRegion("bar_time"));
        topBar.add(timeBar).size(timeBar.getWidth(), timeBar.getHeight());
        addActor(board);
        addActor(topBar);
        topBar.pack();

        hintButton = new Button(game.skin, "hint");
        swapButton = new Button(game.skin, "swap");
        exitButton = new Button(game.skin, "exit");

        levelLabel = new Label("Level: 01", game.skin);
        hintCountLabel = new Label("10", game.skin);
        swapCountLabel = new Label("10", game.skin);
        scoreLabel = new Label("00", game.skin);
        scoreLabel.setAlignment(Align.center);

        hintButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // With hints left a hint is spent; with none, the click becomes a rewarded-video
                // request.
                if (hintCount > 0) {
                    useHint();
                } else {
                    game.adsManager.requestReward(hintVideoCallback);
                }

            }
        });
        swapButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Same pattern as the hint button: spend a swap if one is left, otherwise request
                // a video.
                if (swapCount > 0) {
                    useSwap();
                } else {
                    game.adsManager.requestReward(swapVideoCallback);
                }

            }
        });
        exitButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                showPauseMenu();
            }
        });

        hintAdIcon = new Image(game.skin, "ads");
        swapAdIcon = new Image(hintAdIcon.getDrawable());

        addActor(levelLabel);
        addActor(hintCountLabel);
        addActor(swapCountLabel);
        addActor(hintButton);
        addActor(swapButton);
        addActor(scoreLabel);
        addActor(exitButton);
        addActor(hintAdIcon);
        addActor(swapAdIcon);

        // Keeps board icons and background visibility in step with the classicIcon setting while
        // this screen exists.
        gameData.addListener("classicIcon", new ObservableData.ChangeListener<Boolean>() {
            @Override
            public void onChanged(ObservableData observable, String s, Boolean aBoolean, Boolean newValue) {
                board.setPikachu(newValue);
                background.setVisible(newValue && game.getData().isBackground());
            }
        });

        failDialog = new FailDialog(game.skin);

        pauseDialog = new PauseDialog(game.skin);

        bonusDialog = new BonusDialog(game.skin);

        // Declining the continue ends the run. Watching passes the result to this screen through
        // nextLevelVideoCallback.
        timeoutDialog = new ContinueDialog(game.skin) {
            @Override
            protected void onCancel() {
                finishLevel();
            }

            @Override
            protected void onWatch() {
                super.onWatch();
                game.adsManager.requestReward(nextLevelVideoCallback);
            }
        };

        continueDialog = new MessageDialog(game.skin) {
            @Override
            protected void runCallback() {
                resumeAfterAd();
            }
        };

        scoreDialog = new ScoreDialog(game.skin);

        // Remote configuration supplying time limits, starting counters and gift settings for
        // every level.
        levelConfig = game.remoteConfig.getModule(RemoteGameConfig.class);
    }

    /**
     * Empties the save slot for the current mode, creating it if absent. A later loadLevel then
     * finds an empty state and starts a new game instead of resuming a lost level.
     */
    private void clearSavedState() {
        running = false;
        GameData gameData = game.getData();
        GameSave save = mode == 0 ? gameData.getSaveClassic() : mode == 1 ? gameData.getSaveRandom() : gameData.getSaveContinue();
        if (save == null) {
            save = new GameSave();
        }
        save.state = "";
        save.next = false;
        if (mode == 0) {
            gameData.setSaveClassic(save);
        } else if (mode == 1) {
            gameData.setSaveRandom(save);
        } else if (mode == 2) {
            gameData.setSaveContinue(save);
        }
    }

    /**
     * Ends the run. It clears the save, then decides between the high-score name dialog and the
     * fail dialog, playing a win or fail sound to match.
     */
    private void finishLevel() {
        running = false;
        clearSavedState();
        GameData gameData = game.getData();
        Array<ScoreEntry> infos = gameData.getHighScores();
        if (infos == null) {
            infos = new Array<>();
            gameData.setHighScores(infos);
        }
        ScoreEntry scoreEntry = null;
        boolean ranked = false;
        // A positive score ranks when fewer than ten scores are stored, or when any of the first
        // ten is lower. In a full list the last entry is reused and overwritten: with a sorted
        // list whose last score is 400, a score of 450 ranks and replaces that entry, and the name
        // dialog's sort moves it into place.
        if (score > 0) {
            if (infos.size < 10) {
                scoreEntry = new ScoreEntry();
                ranked = true;
                if (mode != 2) {
                    infos.add(scoreEntry);
                }
            } else {
                for (int i = 0; i < 10; i++) {
                    if (infos.get(i).score < score) {
                        ranked = true;
                    }
                }
                if (ranked) {
                    scoreEntry = infos.get(infos.size - 1);
                }
            }
            game.socialManager.submitScore(0, score);
        } else {
            // A zero score still gets an entry object but never ranks.
            scoreEntry = new ScoreEntry();
        }
        // Continue mode never records local high scores and always ends on the fail dialog,
        // although a positive score is still submitted to leaderboard 0.
        if (mode == 2) {
            ranked = false;
        }
        if (ranked) {
            game.checkShowRate(true);
            scoreEntry.score = score;
            scoreDialog.scoreRecord = scoreEntry;
            game.soundManager.playSound(SoundEffect.Win.id);
            scoreDialog.show(getStage());
        } else {
            game.soundManager.playSound(SoundEffect.Fail.id);
            failDialog.showFail(getStage(), "Failed!", score, false, true);
        }
    }

    /**
     * Runs when the reward message closes. Only a completed video resumes play, adding 60 s on
     * timeout or shuffling when stuck. Any other outcome ends the run.
     */
    private void resumeAfterAd() {
        if (rewardGranted) {
            board.setVisible(true);
            if (timeoutMode) {
                timeLimit += 60f;
                running = true;
            } else {
                board.shuffle();
                running = true;
            }
        } else {
            finishLevel();
        }
    }

    /**
     * Resumes play after the pause menu without touching the clock or the board.
     */
    void resumeGame() {
        running = true;
        board.setVisible(true);
        game.adsManager.setBannerVisible(false);
        background.setVisible(game.getData().isClassicIcon() && game.getData().isBackground());
    }

    /**
     * Indices 0 to 6 use fixed line modes. From 7 on, the default branch walks every pair of
     * shapes taken from index 1 upward, and moves to the next direction once all pairs are used.
     */
    private void applyStyle(int levelIndex) {
        if (levelIndex < 0) {
            levelIndex = 0;
        }
        background.setDrawable(backgroundDrawables[levelIndex % backgroundDrawables.length]);
        int style = levelIndex;
        switch (style) {
            case 0:
                board.setMode(LineType.Classic, LineType.Classic, Direction.None);
                break;
            case 1:
                board.setMode(LineType.Up, LineType.Up, Direction.None);
                break;
            case 2:
                board.setMode(LineType.Down, LineType.Down, Direction.None);
                break;
            case 3:
                board.setMode(LineType.Left, LineType.Left, Direction.None);
                break;
            case 4:
                board.setMode(LineType.Right, LineType.Right, Direction.None);
                break;
            case 5:
                board.setMode(LineType.Left, LineType.Right, Direction.Left);
                break;
            case 6:
                board.setMode(LineType.Right, LineType.Left, Direction.Left);
                break;
            default:
                // later levels cycle through every shape pair and direction
                style -= 7;
                // With n = shapeCount and s = levelIndex - 7: mod = s % n² picks fromShape = mod %
                // n (shapes[1..n]) and toShape = mod / n (shapes[n] down to shapes[1]), and cycle
                // = s / n² picks the direction. For levelIndex 7, s = 0 gives shapes[1], shapes[n]
                // and flips[0].
                int shapeCount = shapes.length - 1;
                int flipCount = flips.length;
                int div = shapeCount * shapeCount;
                int mod = style % div;
                int cycle = style / div;
                int fromShape = mod % shapeCount;
                int toShape = mod / shapeCount;
                int flipIndex = cycle % flipCount;
                board.setMode(shapes[fromShape + 1], shapes[shapeCount - toShape], flips[flipIndex]);
                break;
        }
    }

    public void showGui() {
        game.guiManager.push(MainMenuLayer.class);
    }

    /**
     * Spends one hint and asks the board for a move. It does nothing when no hints are left.
     */
    public void useHint() {
        if (hintCount > 0) {
            setHintCount(hintCount - 1);
            board.hasMove();
        }
    }

    /**
     * Resets the clock and gift timer, then sets the label, block look and style before filling a
     * new board. Callers set timeLimit first, since setTime(0) draws the bar against it.
     */
    public void startLevel() {
        setTime(0f);
        spawnTimer = 0;
        levelLabel.setText("Lv." + game.padZero(levelNumber + 1));
        int len = blockDrawables.length;
        int startLevel = levelIndex % len;
        running = true;
        board.setVisible(true);
        board.setDefaultBackground(blockDrawables[startLevel]);
        applyStyle(levelIndex);
        board.newGame(levelConfig);
        if (autoHint) {
            board.hasMove();
        }
        game.adsManager.setBannerVisible(false);
        background.setVisible(game.getData().isClassicIcon() && game.getData().isBackground());
    }

    public void newGame() {
        if (mode == 0) {
            levelIndex = 0;
            levelNumber = 0;
        } else if (mode == 1) {
            // A random levelIndex gives a random block look and style, while levelNumber still
            // starts at 0 for the label.
            levelIndex = MathUtils.random(0, Integer.MAX_VALUE - 1);
            levelNumber = 0;
        } else if (mode == 2) {
            levelIndex = game.getData().getContinueLevel();
            levelNumber = levelIndex;
        }
        // Queues one hint gift and one swap gift for the start of every new game.
        pendingBonusSpawns = 1;
        pendingSpawns = 1;
        timeLimit = baseTime;
        if (mode == 2) {
            // Continue mode takes its starting counters from the continue settings, the other
            // modes from the classic settings.
            setHintCount(levelConfig.hintsPerContinue);
            setSwapCount(levelConfig.swapsPerContinue);
        } else {
            setHintCount(levelConfig.hintsClassic);
            setSwapCount(levelConfig.swapsClassic);
        }
        setScore(0);
        startLevel();
    }

    /**
     * Advances after the bonus dialog. The level moves by one in modes 0 and 2 or is redrawn at
     * random in mode 1, and the clock gets a full baseTime.
     */
    public void nextLevel() {
        game.checkShowRate(true);
        if (mode == 0 || mode == 2) {
            levelIndex++;
        } else {
            levelIndex = MathUtils.random(0, Integer.MAX_VALUE - 1);
        }
        levelNumber++;
        timeLimit = baseTime;
        if (mode == 2) {
            // Continue mode queues a hint gift only when fewer than two hints remain.
            if (hintCount < 2) {
                pendingSpawns = 1;
            }
            if (swapCount < 2) {
                swapCount = 1;
            }
        } else {
            pendingSpawns = 1;
            pendingBonusSpawns = 1;
        }
        startLevel();
    }

    /**
     * Writes the board encoding and all counters only while running. Any exception is dropped, so
     * saving never stops play.
     */
    public void saveGame() {
        try {
            if (running) {
                String msg = board.encodeBoard();
                game.save(msg, false, hintCount, swapCount, levelIndex, levelNumber, elapsedTime, timeLimit, score, mode);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private PauseDialog pauseDialog;

    protected void showPauseMenu() {
        // The game is saved before running is cleared, because saveGame writes nothing once
        // running is false.
        saveGame();
        pauseDialog.show(getStage());
        running = false;
        board.setVisible(false);
    }

    /**
     * Opens the pause menu only for a level in progress, so a pause arriving while a dialog is
     * open does not stack the menu on top of it.
     */
    public void onPause() {
        if (isShow() && running) {
            showPauseMenu();
        }
    }

    /**
     * Each frame while running: counts toward the next gift, advances the clock, and ends the
     * level once the limit is passed.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (running) {
            if (levelConfig.giftEnabled) {
                spawnTimer += delta;
                if (spawnTimer >= levelConfig.giftDuration) {
                    // The timer resets to 0 rather than subtracting giftDuration, so any overshoot
                    // past giftDuration is dropped.
                    spawnTimer = 0;
                    spawnItem();
                }
            }
            setTime(elapsedTime + delta);
            if (elapsedTime > timeLimit) {
                // clearSavedState also sets running to false, so this check fires only once. The
                // save is emptied so that leaving at the offer cannot resume the timed-out level.
                clearSavedState();
                showTimeoutDialog(true);
            }
        }
    }

    private ScoreDialog scoreDialog;

    @Override
    public void show() {
        super.show();
    }

    /**
     * A gift without ads pays out at once. One with ads is held in pendingItem until the bonus
     * video completes.
     */
    @Override
    public void onClick(RewardItem item) {
        if (!item.hasAds) {
            applyReward(item);
        } else {
            pendingItem = item;
            game.adsManager.requestReward(bonusVideoCallback);
        }
    }

    /**
     * The continue video completed. The flag is read by resumeAfterAd when the message dialog
     * closes.
     */
    @Override
    public void onReward(float item) {
        rewardGranted = true;
        continueDialog.showMessage(getStage(), "Reward", timeoutMode ? "Your time has been added 60 seconds for viewing video!" : "You received 1 swap for viewing video!");
    }

    @Override
    public void onClosed() {
        rewardGranted = false;
        continueDialog.showMessage(getStage(), "Failed!", "This video was not watch completely!");
    }

    /**
     * Prepares the given mode and resumes its save slot, falling back to newGame when the slot is
     * missing or empty, when decoding fails, or when an exception is thrown.
     */
    public void loadLevel(int mode) {
        try {
            for (RewardItem item : spawnedItems) {
                item.remove();
            }
            spawnedItems.clear();
            this.mode = mode;
            if (mode == 2) {
                this.baseTime = levelConfig.continueTime;
            } else {
                this.baseTime = levelConfig.timeClassic;
            }
            GameData gameData = game.getData();
            GameSave state = mode == 0 ? gameData.getSaveClassic() : mode == 1 ? gameData.getSaveRandom() : gameData.getSaveContinue();
            if (state == null) {
                newGame();
                return;
            }
            String msg = state.state;
            if (msg == null) {
                newGame();
                return;
            }
            // An empty state, as left by clearSavedState, means there is nothing to resume.
            if (msg.length() == 0) {
                newGame();
                return;
            }
            this.levelIndex = state.level;
            this.levelNumber = state.levelDisplay;
            this.timeLimit = state.levelTime;
            this.spawnTimer = 0;
            setTime(state.time);
            setHintCount(state.hint);
            setSwapCount(state.swap);
            setScore(state.score);
            levelLabel.setText("Lv." + game.padZero(levelNumber + 1));
            int len = blockDrawables.length;
            int startLevel = levelIndex % len;
            running = true;
            board.setVisible(true);
            board.setDefaultBackground(blockDrawables[startLevel]);
            applyStyle(levelIndex);
            // next is saved by onEmpty after a cleared level. The saved counters are kept and a
            // fresh board is built for the saved level instead of decoding one.
            if (state.next) {
                startLevel();
            } else if (!board.loadBoard(state.state, levelConfig)) {
                newGame();
            }
        } catch (Exception e) {
            e.printStackTrace();
            newGame();
        }
        // Runs after every branch, including newGame fallbacks.
        if (autoHint) {
            board.hasMove();
        }
        game.adsManager.setBannerVisible(false);
    }

    void returnToMenu() {
        showGui();
    }

    /**
     * Zero or fewer hints show "01" and the ad icon, matching the button handler, which then
     * requests a video instead of spending a hint.
     */
    public void setHintCount(int hintCount) {
        this.hintCount = hintCount;
        hintCountLabel.setText(hintCount > 0 ? game.padZero(hintCount) : "01");
        hintAdIcon.setVisible(hintCount <= 0);
    }

    public void setScore(int score) {
        this.score = score;
        scoreLabel.setText(game.padZero(score));
    }

    /**
     * Same display rule as setHintCount: an empty counter shows "01" and the ad icon.
     */
    public void setSwapCount(int swapCount) {
        this.swapCount = swapCount;
        swapCountLabel.setText(swapCount > 0 ? game.padZero(swapCount) : "01");
        swapAdIcon.setVisible(swapCount <= 0);
    }

    /**
     * The bar shows the fraction of time left, clamped to 0..1. With a limit of 100 and 25 s
     * elapsed, the fraction is 0.75; past the limit it stays at 0.
     */
    public void setTime(float elapsedTime) {
        this.elapsedTime = elapsedTime;
        float fraction = 1.f - MathUtils.clamp(elapsedTime, 0, timeLimit) / timeLimit;
        timeBar.setProgress(MathUtils.clamp(fraction, 0, 1));
    }

    /**
     * Spends a swap only when the board reports a successful shuffle. The boolean lets onStuck
     * fall back to the stuck offer.
     */
    public boolean useSwap() {
        if (swapCount > 0) {
            if (board.shuffle()) {
                setSwapCount(swapCount - 1);
                return true;
            }
        }
        return false;
    }

    /**
     * The order matters: each control is placed relative to one placed before it, chaining left
     * from topBar to swapCountLabel, swapButton, hintCountLabel and hintButton. The ad icons sit
     * on the bottom-right of their buttons.
     */
    @Override
    public void layout() {
        super.layout();
        layout(background).center(this).apply();
        layout(topBar).alignTopBy(this, -10).centerXBy(this, 20).apply();
        layout(levelLabel).centerY(topBar).alignLeftBy(this, 20).apply();
        layout(swapCountLabel).leftOfBy(topBar, -10).centerY(topBar).apply();
        layout(swapButton).leftOfBy(swapCountLabel, -5).centerY(topBar).apply();
        layout(hintCountLabel).leftOfBy(swapButton, -10).centerY(topBar).apply();
        layout(hintButton).leftOfBy(hintCountLabel, -5).centerY(topBar).apply();
        layout(board).alignLeft(this).below(topBar).insideRight(this).alignBottom(this).apply();
        layout(exitButton).centerY(topBar).insideRightBy(this, -20).apply();
        layout(scoreLabel).rightOfBy(topBar, 10).centerY(topBar).leftOfBy(exitButton, -10).apply();
        layout(hintAdIcon).insideRightBy(hintButton, hintAdIcon.getWidth() / 2).alignBottom(hintButton).apply();
        layout(swapAdIcon).insideRightBy(swapButton, swapAdIcon.getWidth() / 2).alignBottom(swapButton).apply();
    }

    private BonusDialog bonusDialog;

    @Override
    public void onEat(int c1, int r1, int t1, int c2, int r2, int t2) {
        setScore(score + 20);
        if (autoHint) {
            board.hasMove();
        }
    }

    /**
     * The board was cleared. It stops the clock, pays a bonus of the whole seconds left, saves a
     * "next" state for the following level, and reports progress for the mode.
     */
    @Override
    public void onEmpty() {
        running = false;
        float elapsedTime = MathUtils.clamp(this.elapsedTime, 0, timeLimit);
        // The elapsed time is clamped before the bonus is rounded: with a 120 s limit and 75.4 s
        // elapsed, the bonus is round(44.6) = 45 points.
        int timeBonus = MathUtils.round(timeLimit - elapsedTime);
        // The dialog receives the score from before the bonus is added.
        bonusDialog.showResult(getStage(), score, timeBonus);
        setScore(score + timeBonus);
        int nextLevelIndex = levelIndex;
        if (mode == 0 || mode == 2) {
            nextLevelIndex++;
        } else {
            nextLevelIndex = MathUtils.random(0, Integer.MAX_VALUE - 1);
        }

        int levelIndex = this.levelIndex;
        int levelNumber = this.levelNumber;
        int nextLevelNumber = levelNumber + 1;
        int nextHintCount = hintCount;
        int nextSwapCount = swapCount;
        // Continue mode guarantees at least two of each for the next level: 0 hints becomes 2 and
        // 3 becomes 4. The other modes add one of each.
        if (mode == 2) {
            nextHintCount = Math.max(2, nextHintCount + 1);
            nextSwapCount = Math.max(2, nextSwapCount + 1);
        } else {
            nextHintCount++;
            nextSwapCount++;
        }
        // The saved state has next set, 0 elapsed time and a full baseTime, so loadLevel builds
        // the next level even if nextLevel is never reached.
        game.save("next", true, nextHintCount, nextSwapCount, nextLevelIndex, nextLevelNumber, 0, baseTime, score, mode);
        game.soundManager.playSound(SoundEffect.LevelPass.id);
        // Classic mode unlocks achievements 0 to 7 on clearing level indices 0, 2, 4, 6, 9, 14, 20
        // and 29.
        if (mode == 0) {
            if (levelIndex == 0) {
                game.socialManager.unlockAchievement(0);
            } else if (levelIndex == 2) {
                game.socialManager.unlockAchievement(1);
            } else if (levelIndex == 4) {
                game.socialManager.unlockAchievement(2);
            } else if (levelIndex == 6) {
                game.socialManager.unlockAchievement(3);
            } else if (levelIndex == 9) {
                game.socialManager.unlockAchievement(4);
            } else if (levelIndex == 14) {
                game.socialManager.unlockAchievement(5);
            } else if (levelIndex == 20) {
                game.socialManager.unlockAchievement(6);
            } else if (levelIndex == 29) {
                game.socialManager.unlockAchievement(7);
            }
        } else if (mode == 2) {
            // Continue mode stores the reached level locally and in the user info when present,
            // and submits it to leaderboard 1 and the score to leaderboard 0.
            int nextLevel = (levelIndex + 1);
            game.getData().setContinueLevel(nextLevel);
            UserInfo userInfo = game.getUserInfo();
            if (userInfo != null) {
                userInfo.continueLevel = nextLevel;
                game.saveUserInfo(userInfo);
            }
            game.socialManager.submitScore(1, nextLevel);
            game.socialManager.submitScore(0, score);
        }

    }

    @Override
    public void onHint(final Tile from, final Tile to) {
        if (autoHint) {
            addAction(Actions.delay(0.6f, Actions.run(new Runnable() {
                @Override
                public void run() {
                    board.tryMatch(from, to, true);
                }
            })));
        }
    }

    @Override
    public void onStuck() {
        if (autoHint) {
            if (!board.hasMove()) {
                if (useSwap()) {
                    useHint();
                } else {
                    game.showToast("Unable to match and run out of shuffle point.");
                    board.startShaderFade(0.6f);
                    clearSavedState();
                    addAction(Actions.delay(2.f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            showTimeoutDialog(false);
                        }
                    })));
                }
            }
        } else {
            if (!useSwap()) {
                game.showToast("Unable to match and run out of shuffle point.");
                board.startShaderFade(0.6f);
                clearSavedState();
                addAction(Actions.delay(2.f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        showTimeoutDialog(false);
                    }
                })));
            }
        }
    }

    public void refresh() {
    }
}
