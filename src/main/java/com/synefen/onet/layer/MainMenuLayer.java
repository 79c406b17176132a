/*
 * Builds the game's main menu: a leaderboard area with four tabs over stacked score panes,
 * game-mode buttons with help buttons, audio and social buttons, a two-choice style picker and the
 * player's profile panel. The constructor creates every widget and binds it both ways to GameData
 * and AudioSettings change listeners. Stored values set checked states, labels and score lists,
 * and user actions write back. Tab changes go through updateTabVisibility, which shows the
 * matching pane, refreshes the profile rank and requests leaderboard data once per tab. layout()
 * places widgets relative to one another, so its call order matters, and show() runs whenever the
 * layer appears, asking for privacy consent until it is accepted.
 */
package com.synefen.onet.layer;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.synefen.onet.Onet;
import com.synefen.onet.common.ButtonClickListener;
import com.synefen.onet.common.MusicTrack;
import com.synefen.onet.common.SoundEffect;
import com.synefen.onet.data.UserInfo;
import com.synefen.onet.dialog.PrivacyDialog;
import com.synefen.onet.server.ServerApi;
import com.synefen.onet.network.SocialSession;
import com.synefen.onet.message.SCShowMessage;
import com.synefen.onet.profile.ConnectingDialog;
import com.synefen.onet.profile.ProfilePanel;
import com.synefen.onet.profile.UserInfoCard;
import com.synefen.onet.save.GameData;
import com.synefen.onet.save.ScoreEntry;
import app.data.AudioSettings;
import app.data.ObservableData;
import app.layer.Layer;

public class MainMenuLayer extends Layer<Onet> {
    /**
     * Full-screen backdrop. The constructor briefly declares a local variable of the same name for
     * the scroll-pane background, which shadows this field only inside that block.
     */
    private Image background;
    private Table socialButtonsTable;
    private Table styleTable;
    private Table menuTable;
    private Container<Label> titleContainer;
    private Container<ProfilePanel> userInfoContainer;
    private GameData userData;
    /**
     * Two labels per offline row: index 2i holds the player name and 2i+1 the score, so 10 rows
     * need 20 slots.
     */
    private Label[] bestScoreLabels;
    /**
     * Row numbers for the offline table, hidden until fillBestScores finds a positive score for
     * that row.
     */
    private Label[] rankLabels;
    private Table onlineScoresTable;
    private Table offlineScoresTable;
    private Table continueScoresTable;
    private Table classicScoresTable;
    private ScrollPane onlineScrollPane;
    private ScrollPane continueScrollPane;
    private ScrollPane classicScrollPane;
    private ConnectingDialog connectingDialog;
    private TextButton onlineTab;
    private TextButton bestScoreTab;
    private TextButton continueTab;
    private TextButton offlineTab;
    private Button classicButton;
    private TextButton onlineButton;
    private TextButton randomButton;
    private TextButton continueButton;
    private TextButton classicHelpButton;
    private TextButton onlineHelpButton;
    private TextButton randomHelpButton;
    private TextButton continueHelpButton;
    private Button musicButton;
    private Button soundButton;
    private Button leaderboardButton;
    private Button likeButton;
    /**
     * Starts at -1 so the first back press always measures a large gap and never exits straight
     * away.
     */
    private long lastBackPressTime = -1;
    /**
     * Read by handleBack together with the timestamp to decide whether a quick second back press
     * quits.
     */
    private boolean exitArmed = true;
    /**
     * Makes sure leaderboard 2 is requested only the first time the Best Score tab is opened.
     */
    private boolean bestScoresRequested = false;
    private boolean continueScoresRequested = false;
    /**
     * Created lazily in show() and then reused on later shows while consent is still missing.
     */
    private PrivacyDialog privacyDialog = null;

    /**
     * Builds and wires the whole menu. It reads game.assetManager, game.skin, GameData and
     * AudioSettings, so those must be loaded before this layer is created.
     */
    public MainMenuLayer() {
        background = new Image(new TextureRegionDrawable(new TextureRegion(game.assetManager.get("data/graphics/background.jpg", Texture.class))));
        background.setFillParent(true);
        addActor(background);

        // Score tables and their scroll panes.
        onlineScoresTable = new Table(game.skin).top();
        offlineScoresTable = new Table(game.skin).top();
        continueScoresTable = new Table(game.skin).top();
        classicScoresTable = new Table(game.skin).top();
        // The offline table draws its own background and padding. The scroll panes get the same
        // insets through their style so all four score views line up when they take turns on
        // screen.
        offlineScoresTable.setBackground("button2");
        offlineScoresTable.padLeft(15).padRight(15).padTop(40);
        // Copies the skin's nine-patch so that changing its insets below leaves the shared skin
        // drawable untouched for other widgets that use "button2".
        BaseDrawable background = new NinePatchDrawable((NinePatchDrawable) game.skin.getDrawable("button2"));
        // All three scroll panes share one style object, so changing it changes all three at once.
        ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
        style.background = background;
        background.setLeftWidth(15);
        background.setRightWidth(15);
        background.setBottomHeight(15);
        background.setTopHeight(40);
        onlineScrollPane = new ScrollPane(onlineScoresTable, style);
        continueScrollPane = new ScrollPane(continueScoresTable, style);
        classicScrollPane = new ScrollPane(classicScoresTable, style);
        addActor(onlineScrollPane);
        addActor(classicScrollPane);
        addActor(continueScrollPane);
        addActor(offlineScoresTable);
        // Only the online pane starts visible, which matches the online tab checked later in the
        // constructor.
        offlineScoresTable.setVisible(false);
        continueScrollPane.setVisible(false);
        classicScrollPane.setVisible(false);
        // The title is rotated 90 degrees around its centre. setTransform must be on for a
        // Container's rotation to affect drawing.
        titleContainer = new Container<>(new Label("Leader Board", game.skin, "win"));
        titleContainer.setTransform(true);
        titleContainer.setOrigin(Align.center);
        titleContainer.setRotation(90);
        addActor(titleContainer);
        onlineTab = new TextButton("Online", game.skin, "tab");
        bestScoreTab = new TextButton("Best Score", game.skin, "tab");
        continueTab = new TextButton("Continue", game.skin, "tab");
        offlineTab = new TextButton("Offline", game.skin, "tab");
        // The group lets only one tab be checked at a time. That makes the tabs act as a selector
        // for the stacked panes.
        new ButtonGroup<TextButton>(onlineTab, bestScoreTab, offlineTab, continueTab);
        addActor(onlineTab);
        addActor(bestScoreTab);
        addActor(continueTab);
        addActor(offlineTab);
        bestScoreLabels = new Label[20];
        rankLabels = new Label[10];
        onlineScoresTable.row().expandY();
        Drawable drawable = game.skin.getDrawable("line");

        // Builds 10 fixed rows of rank, name and score. For example, row i = 2 uses rankLabels[2],
        // bestScoreLabels[4] for the name and bestScoreLabels[5] for the score.
        for (int i = 0; i < 10; i++) {
            // Fixed widths of 60, 450 and 80 keep the columns aligned across rows whatever text is
            // put in later.
            rankLabels[i] = offlineScoresTable.add(game.padZero(i + 1) + ".").width(60).left().<Label>getActor();
            rankLabels[i].setVisible(false);
            bestScoreLabels[i * 2] = offlineScoresTable.add("").width(450).<Label>getActor();
            // Long player names are cut with an ellipsis so they stay inside the 450-wide cell.
            bestScoreLabels[i * 2].setEllipsis(true);
            bestScoreLabels[i * 2 + 1] = offlineScoresTable.add("").width(80).right().<Label>getActor();
            offlineScoresTable.row();

            // Puts a divider between rows but not after the last one, so 10 rows get 9 lines.
            if (i < 9) {
                Image line = new Image(drawable);
                line.setColor(101 / 255f, 207 / 255f, 242 / 255f, 1);
                offlineScoresTable.add(line).colspan(3).fillX().expandX();
                offlineScoresTable.row().expandY();
            }
        }

        // Social buttons and switch style.
        socialButtonsTable = new Table(game.skin);
        musicButton = new Button(game.skin, "music");
        soundButton = new Button(game.skin, "sound");
        leaderboardButton = new Button(game.skin, "leader");
        likeButton = new Button(game.skin, "like");
        Button achievementButton = new Button(game.skin, "achi");
        socialButtonsTable.add(musicButton).spaceRight(20);
        socialButtonsTable.add(soundButton).spaceRight(20);

        // Web builds show only the music and sound buttons. Other platforms add the leaderboard
        // button, and the achievement button too when not on iOS.
        if (Gdx.app.getType() != Application.ApplicationType.WebGL) {
            socialButtonsTable.add(leaderboardButton).spaceRight(20);
            if (Gdx.app.getType() != Application.ApplicationType.iOS) socialButtonsTable.add(achievementButton).spaceRight(20);
        }

        // Packing here gives the table its preferred size before layout() places it.
        socialButtonsTable.pack();
        addActor(socialButtonsTable);

        styleTable = new Table(game.skin);
        addActor(styleTable);
        styleTable.add("Style:", "win").spaceRight(20);
        final ImageButton oldStyle = new ImageButton(game.skin, "old");
        oldStyle.getImageCell().pad(8);
        final Button newStyle = new ImageButton(game.skin, "new");
        // Player data read once and kept. Many listeners registered below hold on to it.
        userData = game.getData();
        final AudioSettings audioSettings = game.prefManager.getModel(AudioSettings.class);

        // Sets the starting state of the two style buttons from the stored flag before any
        // listener is attached, so this initial sync writes nothing back.
        if (userData.isClassicIcon()) {
            oldStyle.setChecked(true);
            newStyle.setChecked(false);
        } else {
            oldStyle.setChecked(false);
            newStyle.setChecked(true);
        }

        // Only oldStyle needs a listener. When newStyle is picked, the button group unchecks
        // oldStyle, whose change event then stores false.
        oldStyle.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                userData.setClassicIcon(oldStyle.isChecked());
            }
        });
        // Keeps the buttons in step when classicIcon is changed from elsewhere. Checking a button
        // with the state it already has fires no further change.
        userData.addListener("classicIcon", new ObservableData.ChangeListener<Boolean>() {
            @Override
            public void onChanged(ObservableData observableData, String key, Boolean oldValue, Boolean newValue) {
                if (userData.isClassicIcon()) {
                    oldStyle.setChecked(true);
                    newStyle.setChecked(false);
                } else {
                    oldStyle.setChecked(false);
                    newStyle.setChecked(true);
                }
            }
        });
        styleTable.add(newStyle).size(100, 80);
        styleTable.add(oldStyle).size(100, 80);
        // Grouping makes the two style buttons exclusive, so exactly one style shows as chosen.
        new ButtonGroup<Button>(oldStyle, newStyle);
        // Visibility comes from stored data and is checked again in each show(), so a flag changed
        // while the menu was hidden takes effect on return.
        styleTable.setVisible(userData.isChangeVisible());
        styleTable.pack();

        classicButton = new TextButton("Classic", game.skin);
        randomButton = new TextButton("Random", game.skin);
        onlineButton = new TextButton("Online", game.skin);
        // The label shows the stored continue level plus one: a stored 4 reads "Continue - 5".
        continueButton = new TextButton("Continue - " + (userData.getContinueLevel() + 1), game.skin);
        classicHelpButton = new TextButton("?", game.skin, "help");
        randomHelpButton = new TextButton("?", game.skin, "help");
        continueHelpButton = new TextButton("?", game.skin, "help");
        onlineHelpButton = new TextButton("?", game.skin, "help");
        continueButton.padLeft(20).padRight(20);
        menuTable = new Table(game.skin);
        menuTable.add(classicButton).fillX().expandX().height(100);
        menuTable.add(classicHelpButton).size(60).spaceLeft(10);
        menuTable.row().spaceTop(10);
        menuTable.add(randomButton).fillX().expandX().height(100);
        menuTable.add(randomHelpButton).size(60).spaceLeft(10);
        menuTable.row().spaceTop(10);
        menuTable.add(continueButton).fillX().expandX().height(100);
        menuTable.add(continueHelpButton).size(60).spaceLeft(10);
        menuTable.row().spaceTop(10);
        menuTable.add(onlineButton).fillX().expandX().height(100);
        menuTable.add(onlineHelpButton).size(60).spaceLeft(10);
        menuTable.row().spaceTop(10);
        // A plain label made clickable to open the privacy policy page in the system browser. The
        // line added below it underlines the text.
        Label link = menuTable.add("Privacy Policy").<Label>getActor();
        link.addListener(new ButtonClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                Gdx.net.openURI("https://studio.example/privacy-policy");
            }
        });
        menuTable.row();
        Image line = new Image(game.skin, "line");
        line.setColor(Color.valueOf("992f06"));
        menuTable.add(line).width(220);
        menuTable.pack();
        addActor(menuTable);

        // Each help button opens a rule dialog with a short explanation of its mode. They do not
        // start a game.
        classicHelpButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.showRule("If your game is over, you MUST RESTART the game at level 1.");
            }
        });
        randomHelpButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.showRule("You will play game at the RANDOM level.");
            }
        });
        continueHelpButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.showRule("If your game is over, you will restart the game at the LAST PLAYED level.");
            }
        });
        onlineHelpButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.showRule("Play the game with players from social. The player matches more cards is the winner.");
            }
        });
        // Opens the platform leaderboard with index 2, the same number the Best Score tab passes
        // to game.getLeaderBoard.
        leaderboardButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.socialManager.openLeaderboard(2);
            }
        });
        // The achievement button starts a social login rather than opening an achievements screen.
        achievementButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.socialManager.login();
            }
        });
        likeButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                game.rate();
            }
        });
        // The initial checked state is set before the listener is added, so this sync neither
        // writes the setting back nor plays a click.
        soundButton.setChecked(audioSettings.getSoundOn());
        soundButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                audioSettings.setSoundOn(soundButton.isChecked());
                game.soundManager.playSound(SoundEffect.Button.CLICK);
            }
        });
        // Same order as the sound button: sync first, then listen, so construction makes no sound
        // and writes nothing back.
        musicButton.setChecked(audioSettings.getMusicOn());
        musicButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                audioSettings.setMusicOn(musicButton.isChecked());
                game.soundManager.playSound(SoundEffect.Button.CLICK);
            }
        });
        // These observers update the toggles when a setting changes elsewhere. Setting the same
        // state again fires no change, so there is no loop with the listeners above.
        audioSettings.addListener(AudioSettings.musicOnKey, new ObservableData.ChangeListener<Boolean>() {
            @Override
            public void onChanged(ObservableData observableData, String key, Boolean oldValue, Boolean newValue) {
                musicButton.setChecked(newValue);
            }
        });
        audioSettings.addListener(AudioSettings.soundOnKey, new ObservableData.ChangeListener<Boolean>() {
            @Override
            public void onChanged(ObservableData observableData, String key, Boolean oldValue, Boolean newValue) {
                soundButton.setChecked(newValue);
            }
        });
        // Each mode button hands off to its open method. Classic, random and continue start local
        // games, and online goes through the connection checks.
        classicButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                openClassicMode();
            }
        });
        onlineButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                openOnlineMode();
            }
        });
        randomButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                openRandomMode();
            }
        });
        continueButton.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                openContinueMode();
            }
        });
        // The profile panel starts with the current user info and is refreshed below whenever
        // userInfo changes.
        userInfoContainer = new Container<>(new ProfilePanel(game.skin));
        userInfoContainer.getActor().setUserInfo(game.getUserInfo());
        // Passes the listener's first UserInfo argument to the panel, then redraws the rank for
        // whichever leaderboard tab is checked. The offline tab has no rank, so it is not handled.
        userData.addListener("userInfo", new ObservableData.ChangeListener<UserInfo>() {
            @Override
            public void onChanged(ObservableData observableData, String key, UserInfo userInfo, UserInfo userInfo2) {
                userInfoContainer.getActor().setUserInfo(userInfo);
                if (onlineTab.isChecked()) {
                    userInfoContainer.getActor().updateRank(0);
                }
                if (bestScoreTab.isChecked()) {
                    userInfoContainer.getActor().updateRank(1);
                }
                if (continueTab.isChecked()) {
                    userInfoContainer.getActor().updateRank(2);
                }
            }
        });
        userInfoContainer.setBackground(game.skin.getDrawable("button2"));
        userInfoContainer.padLeft(20).padTop(20).padBottom(30).padRight(20).fill();
        addActor(userInfoContainer);
        // Each score list gets a listener that refills its table on change, followed by a direct
        // fill. The direct fill shows data already stored before any change arrives.
        userData.addListener("onlineScores", new ObservableData.ChangeListener<UserInfo[]>() {
            @Override
            public void onChanged(ObservableData observableData, String key, UserInfo[] userInfos, UserInfo[] userInfos2) {
                fillOnlineScores(userInfos);
            }
        });
        // A null list here leaves the table empty until the leaderboard request sent at the end of
        // the constructor fills it.
        fillOnlineScores(userData.getOnlineScores());
        userData.addListener("classicScores", new ObservableData.ChangeListener<UserInfo[]>() {
            @Override
            public void onChanged(ObservableData observableData, String key, UserInfo[] userInfos, UserInfo[] userInfos2) {
                fillClassicScores(userInfos);
            }
        });
        fillClassicScores(userData.getClassicScores());
        userData.addListener("continueScores", new ObservableData.ChangeListener<UserInfo[]>() {
            @Override
            public void onChanged(ObservableData observableData, String key, UserInfo[] userInfos, UserInfo[] userInfos2) {
                fillContinueScores(userInfos);
            }
        });
        fillContinueScores(userData.getContinueScores());
        // The offline high scores come from a local Array of ScoreEntry rather than server
        // UserInfo arrays, so they use the fixed label rows instead of rebuilt tables.
        userData.addListener("highScores", new ObservableData.ChangeListener<Array<ScoreEntry>>() {
            @Override
            public void onChanged(ObservableData observableData, String key, Array<ScoreEntry> entries, Array<ScoreEntry> entries2) {
                fillBestScores(entries);
            }
        });
        fillBestScores(userData.getHighScores());
        // Reads the level from userData instead of newValue. The label always matches the stored
        // value, for example 0 becomes "Continue - 1".
        userData.addListener("continueLevel", new ObservableData.ChangeListener<Integer>() {
            @Override
            public void onChanged(ObservableData observableData, String key, Integer oldValue, Integer newValue) {
                continueButton.setText("Continue - " + (userData.getContinueLevel() + 1));
            }
        });
        // Each tab reacts only when it becomes checked. The uncheck event of the tab being left is
        // ignored, so one switch causes one refresh.
        onlineTab.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (onlineTab.isChecked()) updateTabVisibility();
            }
        });
        offlineTab.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (offlineTab.isChecked()) updateTabVisibility();
            }
        });
        bestScoreTab.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (bestScoreTab.isChecked()) updateTabVisibility();
            }
        });
        continueTab.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (continueTab.isChecked()) updateTabVisibility();
            }
        });
        // Checked only after all tab listeners exist, so the online tab's initial selection goes
        // through the same path as a later click.
        onlineTab.setChecked(true);
        // Back and Escape reach this listener only while the layer has keyboard focus, which
        // show() takes each time.
        addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // Returns the default InputListener result, so the key event is not marked handled
                // here.
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) handleBack();
                return super.keyDown(event, keycode);
            }
        });

        // Online scores are requested when the menu is built. The other two boards wait until
        // their tab is first opened.
        game.getLeaderBoard(0);
        // Asks the server for an alert tied to this game version. On success its fields are copied
        // into a show-message object for the normal message path, and failures show nothing.
        ServerApi.fetchAlert(Onet.VERSION, new ServerApi.ResultCallback<ServerApi.AlertResponse>() {
            @Override
            public void onResult(ServerApi.AlertResponse result) {
                if (result.success) {
                    SCShowMessage message = new SCShowMessage();
                    message.cancelText = result.cancelText;
                    message.imageUrl = result.imageUrl;
                    message.message = result.message;
                    // The status is always 0 for server alerts. Every other field is copied as is
                    // from the response.
                    message.status = 0;
                    message.type = result.type;
                    message.title = result.title;
                    message.okText = result.okText;
                    message.url = result.url;
                    game.onShowMessage(message);
                }
            }
        });
    }

    /**
     * Double-press exit guard based on the time between back presses.
     */
    private void handleBack() {
        // With lastBackPressTime at -1 the first difference is roughly the current epoch time, far
        // above 5000.
        long diff = TimeUtils.millis() - lastBackPressTime;
        // A second press less than 5000 ms after the previous one exits while exitArmed is set.
        // Presses at 0 ms and 3000 ms quit, but presses at 0 ms and 6000 ms only show the toast
        // again.
        if (diff < 5000) {
            if (exitArmed)
                game.exit();
            else {
                game.showToast("Tap again to quit");
                exitArmed = true;
            }
        } else {
            exitArmed = true;
            game.showToast("Tap again to quit");
        }
        // Updated on every press, including the one that shows the toast, so the 5-second window
        // always counts from the latest press.
        lastBackPressTime = TimeUtils.millis();
    }

    /**
     * Drops any social session first so a local game does not run with an open online connection,
     * then pushes the game screen with level mode 0.
     */
    private void openClassicMode() {
        SocialSession.getInstance().disconnect();
        game.guiManager.push(GameScreen.class).loadLevel(0);
    }

    private void openContinueMode() {
        SocialSession.getInstance().disconnect();
        game.guiManager.push(GameScreen.class).loadLevel(2);
    }

    /**
     * Chooses the next step from the current connection state. Any state not listed in the switch
     * does nothing.
     */
    private void openOnlineMode() {
        int state = game.getConnectionState();
        // A disconnected client starts connecting and waits in a dialog. A client already
        // connecting or starting its session waits without reconnecting. An error only shows a
        // message, and a ready client goes straight on.
        switch (state) {
            case Onet.STATE_DISCONNECT:
                SocialSession.getInstance().connect();
                // The dialog is built on first use and reused. Both waiting cases give it
                // playOnlineOrLogin as the callback to run when it finishes.
                if (connectingDialog == null) connectingDialog = new ConnectingDialog(game.skin);
                connectingDialog.showDialog(getStage(), new Runnable() {
                    @Override
                    public void run() {
                        playOnlineOrLogin();
                    }
                });
                break;
            case Onet.STATE_ERROR: {
                game.showMessage("Message", "Unable to connect to the server. Please try again later!");
                break;
            }
            case Onet.STATE_READY:
                playOnlineOrLogin();
                break;
            case Onet.STATE_CONNECT:
            case Onet.STATE_INIT_SESSION:
                if (connectingDialog == null) connectingDialog = new ConnectingDialog(game.skin);
                connectingDialog.showDialog(getStage(), new Runnable() {
                    @Override
                    public void run() {
                        playOnlineOrLogin();
                    }
                });
                break;
        }
    }

    /**
     * Same pattern as classic mode, but it pushes the game screen with level mode 1.
     */
    private void openRandomMode() {
        SocialSession.getInstance().disconnect();
        game.guiManager.push(GameScreen.class).loadLevel(1);
    }

    /**
     * Online play needs a signed-in user. Without user info the login dialog opens instead of
     * starting a match.
     */
    private void playOnlineOrLogin() {
        if (game.getUserInfo() == null) {
            game.socialManager.showLoginDialog(true);
        } else {
            game.playOnline();
        }
    }

    /**
     * Each view's visibility mirrors one tab, so exactly the checked tab's view shows. The Best
     * Score tab shows the classic pane, and Offline shows the local table.
     */
    private void updateTabVisibility() {
        onlineScrollPane.setVisible(onlineTab.isChecked());
        offlineScoresTable.setVisible(offlineTab.isChecked());
        continueScrollPane.setVisible(continueTab.isChecked());
        classicScrollPane.setVisible(bestScoreTab.isChecked());
        // Rank indexes match the card bind indexes: 0 online, 1 classic or best score, 2 continue.
        if (onlineTab.isChecked()) {
            userInfoContainer.getActor().updateRank(0);
        }
        if (continueTab.isChecked()) {
            userInfoContainer.getActor().updateRank(2);
            // The flag is set before the request, so a board is fetched only on the first visit to
            // its tab. Later updates arrive through the GameData listeners.
            if (!continueScoresRequested) {
                continueScoresRequested = true;
                game.getLeaderBoard(1);
            }
        }
        if (bestScoreTab.isChecked()) {
            userInfoContainer.getActor().updateRank(1);
            if (!bestScoresRequested) {
                bestScoresRequested = true;
                game.getLeaderBoard(2);
            }
        }
    }

    /**
     * Rebuilds the classic board from scratch. A null array keeps whatever rows are already shown,
     * while an empty array clears the table.
     */
    private void fillClassicScores(UserInfo[] userInfos) {
        if (userInfos != null) {
            classicScoresTable.clear();
            for (int i = 0; i < userInfos.length; i++) {
                classicScoresTable.row();
                // The rank is padded to two digits: rank 7 shows "07." and rank 123 shows "123.".
                classicScoresTable.add(String.format("%02d.", userInfos[i].rankClassic));
                UserInfoCard card = new UserInfoCard(game.skin);
                card.bind(userInfos[i], 1);
                classicScoresTable.add(card).height(80).fillX().expandX().spaceTop(10);
            }
        }
    }

    /**
     * Same rebuild as the classic board, but it uses rankContinue and binds cards with index 2.
     */
    private void fillContinueScores(UserInfo[] userInfos) {
        if (userInfos != null) {
            continueScoresTable.clear();
            for (int i = 0; i < userInfos.length; i++) {
                continueScoresTable.row();
                continueScoresTable.add(String.format("%02d.", userInfos[i].rankContinue));
                UserInfoCard card = new UserInfoCard(game.skin);
                card.bind(userInfos[i], 2);
                continueScoresTable.add(card).height(80).fillX().expandX().spaceTop(10);
            }
        }
    }

    /**
     * Fills the fixed offline rows without rebuilding. Null leaves the current text, and any other
     * input first blanks all 10 rows.
     */
    private void fillBestScores(Array<ScoreEntry> entries) {
        if(entries != null) {
            // Blanking first clears rows left over from a longer earlier list. For example, going
            // from 5 entries to 3 clears rows 4 and 5.
            for (int i = 0; i < 10; i++) {
                rankLabels[i].setVisible(false);
                bestScoreLabels[i * 2].setText("");
                bestScoreLabels[i * 2 + 1].setText("");
            }
            // At most 10 entries are shown, because only 10 label rows exist.
            for (int i = 0; i < entries.size && i < 10; i++) {
                ScoreEntry score = entries.get(i);
                // An entry with score 0 or less keeps its row blank and its rank hidden.
                if (score.score > 0) {
                    rankLabels[i].setVisible(true);
                    bestScoreLabels[2 * i].setText(score.name);
                    // Formats with the default locale's digit grouping. In an English locale 12345
                    // shows as "12,345".
                    bestScoreLabels[2 * i + 1].setText(String.format("%,d", score.score));
                }
            }
        }
    }

    /**
     * Same rebuild as the other boards, using the plain rank field and card index 0.
     */
    private void fillOnlineScores(UserInfo[] userInfos) {
        if (userInfos != null) {
            onlineScoresTable.clear();
            for (int i = 0; i < userInfos.length; i++) {
                onlineScoresTable.row();
                onlineScoresTable.add(String.format("%02d.", userInfos[i].rank));
                UserInfoCard card = new UserInfoCard(game.skin);
                card.bind(userInfos[i], 0);
                onlineScoresTable.add(card).height(80).fillX().expandX().spaceTop(10);
            }
        }
    }

    /**
     * Places every widget on each layout pass. The order of the calls matters, because later
     * placements read the positions of widgets placed earlier.
     */
    @Override
    public void layout() {
        super.layout();
        // The three scroll panes share one size and position and sit on top of each other. Only
        // the visible one is seen at any time.
        layout(onlineScrollPane)
                .setSize(650, 500)
                .alignTopBy(this, -70)
                .alignLeftBy(this, 80)
                .apply();

        layout(continueScrollPane)
                .setSize(650, 500)
                .alignTopBy(this, -70)
                .alignLeftBy(this, 80)
                .apply();

        layout(classicScrollPane)
                .setSize(650, 500)
                .alignTopBy(this, -70)
                .alignLeftBy(this, 80)
                .apply();

        // The offline table takes all four edges from the online pane, so it covers exactly the
        // same area.
        layout(offlineScoresTable)
                .alignLeft(onlineScrollPane)
                .insideRight(onlineScrollPane)
                .alignTop(onlineScrollPane)
                .alignBottom(onlineScrollPane)
                .apply();
        // This first pass only sets the social row's horizontal span, between the panes and the
        // right edge, so the menu can be centred on it.
        layout(socialButtonsTable)
                .rightOfBy(onlineScrollPane, 30)
                .insideRightBy(this, -30)
                .alignBottomBy(this, 100)
                .apply();

        // The menu is centred on the span found above and fixed to the top of the layer.
        layout(menuTable)
                .setWidth(420)
                .centerX(socialButtonsTable)
                .alignTopBy(this, -80)
                .apply();

        // Second pass for the same table: it now moves below the menu and keeps the horizontal
        // placement from the first pass.
        layout(socialButtonsTable)
                .belowBy(menuTable, -20)
                .apply();

        // The style picker shares the same centre line and hangs below the social buttons.
        layout(styleTable)
                .centerX(socialButtonsTable)
                .belowBy(socialButtonsTable, -20)
                .apply();

        // The profile panel sits under the panes, as wide as them, with a fixed height of 150.
        layout(userInfoContainer)
                .alignLeft(onlineScrollPane)
                .belowBy(onlineScrollPane, -10)
                .insideRight(onlineScrollPane)
                .setHeight(150)
                .apply();
        // The rotated title stands to the left of the panes, offset from their top.
        layout(titleContainer)
                .leftOfBy(onlineScrollPane, -20)
                .alignTopBy(onlineScrollPane, -180)
                .apply();
        // The tabs form a chain from right to left. The offline tab is pinned to the pane's right
        // edge, and each earlier tab overlaps the next by 4 units. Their widths add up to
        // 150+160+200+150 less 3 overlaps of 4, which is 648.
        layout(offlineTab)
                .setWidth(150)
                .setHeight(56)
                .insideRightBy(onlineScrollPane, -2)
                .aboveBy(onlineScrollPane, -20)
                .apply();
        // Aligning bottoms keeps every tab on the same baseline as the offline tab, which sets the
        // height of the whole row.
        layout(continueTab)
                .setWidth(160)
                .setHeight(56)
                .leftOfBy(offlineTab, 4)
                .alignBottom(offlineTab)
                .apply();
        layout(bestScoreTab)
                .setWidth(200)
                .setHeight(56)
                .leftOfBy(continueTab, 4)
                .alignBottom(continueTab)
                .apply();
        layout(onlineTab)
                .setWidth(150)
                .setHeight(56)
                .leftOfBy(bestScoreTab, 4)
                .alignBottom(bestScoreTab)
                .apply();
    }

    /**
     * Runs each time the menu becomes the active layer. It does the per-visit work the constructor
     * does only once.
     */
    @Override
    public void show() {
        super.show();
        // Needed so the Back and Escape listener added in the constructor receives key events.
        game.stage.setKeyboardFocus(this);
        game.soundManager.playMusic(MusicTrack.Theme.MENU, true);
        game.adsManager.setBannerVisible(false);
        // Reapplies the style-picker flag, which may have changed while another screen was
        // showing.
        styleTable.setVisible(userData.isChangeVisible());

        game.showRate();

        // The consent dialog appears on every show until privacyAccept is set, so a player who
        // closes it sees it again next time.
        if (!userData.privacyAccept) {
            // The dialog and its clickable policy link are built only once, so repeated shows do
            // not stack extra links in the content table.
            if (privacyDialog == null) {
                privacyDialog = new PrivacyDialog(game.skin);
                privacyDialog.setCancelable(true);
                privacyDialog.setTouchOutside(false);
                Table label = new Table(game.skin);
                label.add("Privacy Policy").getActor();
                // Sizing the table to its preferred size gives the underline the label's width.
                label.setSize(label.getPrefWidth(), label.getPrefHeight());
                Image line = new Image(game.skin, "line");
                line.setColor(Color.valueOf("992f06"));
                label.row();
                label.add(line).fillX().expandX();
                privacyDialog.getContentTable().row();
                privacyDialog.getContentTable().add(label);
                label.addListener(new ButtonClickListener(){
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        Gdx.net.openURI("https://studio.example/privacy-policy");
                    }
                });
            }
            // The Accept callback stores consent and hides the dialog. Because the dialog is
            // cancelable, closing it another way leaves the flag unset.
            privacyDialog.showWithOptions(game.stage, "Privacy Policy", "Hey there! Before starting your game you have to accept our", "Accept", new Runnable() {
                @Override
                public void run() {
                    // Consent is written to player data, so later shows of this layer skip the
                    // dialog.
                    userData.setPrivacyAccept(true);
                    privacyDialog.hide();
                }
            });
        }
    }
}
