/*
 * Application root that connects the game's screens, its stored player data and a socket session
 * plus REST calls to a game server. Incoming server messages arrive through the SocialSession
 * callback and the on* handlers, which copy ranks, levels and config into the cached GameData and
 * UserInfo. Outgoing CS* messages go through the SocialSession singleton. The connection state
 * runs from connect, through session init and token validation, to ready. Dialogs, toasts and chat
 * bubbles are pooled and shown on the shared stage. They need the skin, which initData() loads, so
 * most UI calls do nothing or cannot run until it has been called.
 */
package com.synefen.onet;

import app.App;
import app.core.AppConfig;
import app.core.anim.Easing;
import app.data.DataStore;

import com.synefen.onet.common.MusicTrack;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.synefen.onet.board.RemoteGameConfig;
import com.synefen.onet.data.DeviceInfo;
import com.synefen.onet.data.GameConfig;
import com.synefen.onet.data.UserInfo;
import com.synefen.onet.dialog.ConfirmDialog;
import com.synefen.onet.dialog.HelpDialog;
import com.synefen.onet.dialog.ImageDialog;
import com.synefen.onet.dialog.MessageDialog;
import com.synefen.onet.dialog.OptionsDialog;
import com.synefen.onet.dialog.RateDialog;
import com.synefen.onet.image.ImageLoader;
import com.synefen.onet.common.ButtonClickListener;
import com.synefen.onet.layer.GameScreen;
import com.synefen.onet.layer.LoadingLayer;
import com.synefen.onet.layer.OnlineLayer;
import com.synefen.onet.message.CSLogin;
import com.synefen.onet.message.CSRegGcm;
import com.synefen.onet.message.CSUpdateContinue;
import com.synefen.onet.message.CSValidateToken;
import com.synefen.onet.message.SCClassicBoard;
import com.synefen.onet.message.SCContinueBoard;
import com.synefen.onet.message.SCDisconnect;
import com.synefen.onet.message.SCLeaderBoard;
import com.synefen.onet.message.SCLogin;
import com.synefen.onet.message.SCSessionInfo;
import com.synefen.onet.message.SCShowMessage;
import com.synefen.onet.message.SCUpdateCountry;
import com.synefen.onet.message.SCUpdateLevel;
import com.synefen.onet.message.SCUpdateRank;
import com.synefen.onet.message.SCUpdateRankClassic;
import com.synefen.onet.message.SCUpdateRankContinue;
import com.synefen.onet.message.SCValidateToken;
import com.synefen.onet.network.SocialSession;
import com.synefen.onet.profile.DrawableCache;
import com.synefen.onet.profile.MessageBubble;
import com.synefen.onet.server.ServerApi;
import com.synefen.onet.server.ServerApi.IndexResponse;
import com.synefen.onet.server.ServerApi.LeaderResponse;
import com.synefen.onet.server.ServerApi.ResultCallback;
import com.synefen.onet.save.GameData;
import com.synefen.onet.save.GameSave;
import com.synefen.onet.social.SocialManager;

import java.util.TimeZone;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * Acts both as the App subclass driving the lifecycle and as the socket callback target registered
 * in create().
 */
public class Onet extends App implements SocialSession.SocketCallback {
    /**
     * Sent as the client version in DeviceInfo and in every REST request.
     */
    public static final int VERSION = 30;
    public static final boolean DEBUG = false;
    /**
     * Values for connectionState, which only the session callbacks and the session/token handlers
     * change.
     */
    public final static int STATE_DISCONNECT = 0;
    public final static int STATE_CONNECT = 1;
    public final static int STATE_INIT_SESSION = 2;
    public final static int STATE_READY = 3;
    public final static int STATE_ERROR = 4;
    /**
     * Leaderboard kinds passed to getLeaderBoard(); each one selects which stored last-update time
     * is sent.
     */
    public final static int LEADER_CLASSIC = 0;
    public final static int LEADER_CONTINUE = 1;
    public final static int LEADER_ALL = 2;
    /**
     * When set, both default*() checks return true whatever the time zone.
     */
    public static boolean CLASSIC;
    public Skin skin;
    public ImageLoader imageManager;
    public DrawableCache flagManager;
    public SocialManager socialManager;
    /**
     * When true, create() skips registering with the socket session.
     */
    public boolean instant = false;
    private GameData data = null;
    private GameConfig gameConfig;
    private DeviceInfo deviceInfo;
    private OptionsDialog dlgOnline;
    /**
     * Dialog pools: a dialog leaves its pool while shown and is added back from its close
     * callback, so a new one is built only when every pooled one is in use.
     */
    private Array<MessageDialog> dlgMessages = new Array<>();
    private Array<ConfirmDialog> dlgConfirms = new Array<>();
    private Array<ImageDialog> dlgImages = new Array<>();
    private int connectionState = STATE_DISCONNECT;
    private boolean showRate = false;
    /**
     * Pools of slide-in labels and chat bubbles, refilled when each finishes its fade-out.
     */
    private Array<Label> toasts = new Array<>();
    private Array<MessageBubble> chats = new Array<>();
    private HelpDialog dlgRule;
    /**
     * Remembered from loginSuccess() until onLogin() decides whether to open the online dialog.
     */
    private boolean playNow;

    /**
     * Millisecond timestamps for the app-open ad gate in resume(); both start at 0, so the
     * elapsed-time checks pass on the first resume.
     */
    private long lastShowAds;
    private long lastOpenAppAds;
    private RateDialog dlgRate;

    public Onet() {
        // Music starts disabled; the loaders and managers are built here, before create() runs.
        MusicTrack.enabled = false;

        imageManager = new ImageLoader(this);
        flagManager = new DrawableCache(this);
        socialManager = new SocialManager();
    }

    /**
     * Same expression as defaultClassic(): true when CLASSIC is set or the device zone matches the
     * list.
     */
    public static boolean defaultChangeVisible() {
        return CLASSIC || inTimeZone();
    }

    public static boolean defaultClassic() {
        return CLASSIC || inTimeZone();
    }

    /**
     * Lower-cases the default zone ID and matches it against the list by substring, e.g.
     * "Asia/Tokyo" becomes "asia/tokyo", which contains "tokyo", so the result is true. Any
     * exception is printed and the result is false.
     */
    private static boolean inTimeZone() {
        try {
            TimeZone tz = TimeZone.getDefault();
            if (tz != null) {
                String name = tz.getID();
                if (name != null) {
                    name = name.toLowerCase();

                    String[] zones = {"jakarta", "bangkok", "kuala_lumpur", "makassar", "jayapura",
                            "tokyo", "seoul", "pyongyang", "hong_kong", "taipei"};
                    for (String zone : zones) {
                        if (name.contains(zone)) {
                            return true;
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Built once and cached; the platform code comes from the libGDX application type: iOS 1,
     * Android 2, WebGL 3, Desktop 4, and 0 for any other type.
     */
    private DeviceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo();
            deviceInfo.version = VERSION;

            Application.ApplicationType type = Gdx.app.getType();
            if (type == Application.ApplicationType.Android) {
                deviceInfo.platform = 2;
            }
            else if (type == Application.ApplicationType.iOS) {
                deviceInfo.platform = 1;
            }
            else if (type == Application.ApplicationType.WebGL) {
                deviceInfo.platform = 3;
            }
            else if (type == Application.ApplicationType.Desktop) {
                deviceInfo.platform = 4;
            }
            else {
                deviceInfo.platform = 0;
            }
        }

        return deviceInfo;
    }

    private void setConnectionState(int state) {
        connectionState = state;
    }

    /**
     * Handles the REST index reply; its force flag becomes validateIcon's fromConfig argument, and
     * a failed reply changes nothing.
     */
    private ResultCallback<IndexResponse> iconResult = new ResultCallback<IndexResponse>() {
        @Override
        public void onResult(IndexResponse result) {
            if (result.success) {
                validateIcon(result.force, result.classicIcon, result.background);
            }
        }
    };

    /**
     * Pushes the online layer and then starts auto matching on it; createRoom() and joinRoom()
     * follow the same pattern.
     */
    public void autoMatch() {
        OnlineLayer layer = guiManager.push(OnlineLayer.class);
        layer.autoMatch();
    }

    /**
     * Only arms the flag; showRate() checks it before any date test.
     */
    public void checkShowRate(boolean showRate) {
        this.showRate = showRate;
    }

    @Override
    public void create() {
        // The save model is registered under this key before the base setup runs; getData() later
        // reads it through prefManager.
        DataStore.register("otherData", GameData.class);

        super.create();

        // The loading layer is pushed before the socket is set up.
        guiManager.push(LoadingLayer.class);

        if (!instant) {
            SocialSession.getInstance().setCallback(this);
            SocialSession.getInstance().register(this);
        }

        // Counted once per create(); resume() compares this count with the remote minimum before
        // showing an app-open ad.
        getData().incrementSessionCount();
    }

    @Override
    public AppConfig createConfig() {
        AppConfig config = new AppConfig();
        // Scene coordinates are laid out against a 1280x720 extend viewport, drawn at 30 fps.
        config.viewport = new ExtendViewport(1280, 720);
        config.debugEnabled = true;
        config.fps = 30;
        config.mode = 1;

        config.playStoreUrl = "https://play.google.com/store/apps/details?id=onet.picachu";
        config.appStoreUrl = "https://itunes.apple.com/us/app/onet-kawai/id945671940?ls=1&mt=8";

        return config;
    }

    public void createRoom() {
        OnlineLayer layer = guiManager.push(OnlineLayer.class);
        layer.createRoom();
    }

    /**
     * Resets the ad timer, so resume() waits at least appOpenAdsThreshold ms after any other ad
     * before an app-open ad.
     */
    public void dismissAds() {
        lastShowAds = System.currentTimeMillis();
    }

    @Override
    public void exit() {
        // The socket session is torn down before the base class exits.
        SocialSession.getInstance().destroy();

        super.exit();
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * Loads the model from prefManager on first use and returns the same instance after that.
     */
    public GameData getData() {
        if (data != null) {
            return data;
        }

        return data = prefManager.getModel(GameData.class);
    }

    /**
     * A default GameConfig is used until onSessionInfo() replaces it with the server's config.
     */
    public GameConfig getGameConfig() {
        if (gameConfig == null) {
            gameConfig = new GameConfig();
        }

        return gameConfig;
    }

    /**
     * Chooses the stored last-update time for the requested kind, so the server can tell how stale
     * the client's copy is; LEADER_ALL reads the classic-board time, and an unknown type sends 0.
     */
    public void getLeaderBoard(final int type) {
        long lastTime = 0;
        if (type == LEADER_CLASSIC) {
            lastTime = getData().getLastUpdateTimeLeaderBoard();
        }
        else if (type == LEADER_CONTINUE) {
            lastTime = getData().getLastUpdateTimeContinueBoard();
        }
        else if (type == LEADER_ALL) {
            lastTime = getData().getLastUpdateTimeClassicBoard();
        }

        // Converts the REST reply into the same message objects the socket path uses, so both feed
        // the same on*Board handlers: reply type 0 goes to the leader board, 1 to the continue
        // board and 2 to the classic board. Failed replies and other types are dropped.
        ServerApi.fetchLeaderboard(VERSION, type, lastTime, new ResultCallback<LeaderResponse>() {
            @Override
            public void onResult(LeaderResponse result) {
                if (result.success) {
                    if (result.type == 1) {
                        SCContinueBoard message = new SCContinueBoard();
                        message.lastUpdateTime = result.lastUpdateTime;
                        message.users = result.users;

                        onContinueBoard(message);
                    }
                    else if (result.type == 2) {
                        SCClassicBoard message = new SCClassicBoard();
                        message.lastUpdateTime = result.lastUpdateTime;
                        message.users = result.users;

                        onClassicBoard(message);
                    }
                    else if (result.type == 0) {
                        SCLeaderBoard message = new SCLeaderBoard();
                        message.lastUpdateTime = result.lastUpdateTime;
                        message.users = result.users;

                        onLeaderBoard(message);
                    }
                }
            }
        });
    }

    public UserInfo getUserInfo() {
        return getData().getUserInfo();
    }

    /**
     * Loads the UI skin that the dialog, toast and chat methods depend on, then asks the server
     * for the index that drives validateIcon().
     */
    public void initData() {
        skin = assetManager.get("data/graphics/ui.json", Skin.class);

        ServerApi.fetchIndex(VERSION, iconResult);
    }

    public void joinRoom(int number) {
        OnlineLayer layer = guiManager.push(OnlineLayer.class);
        layer.joinRoom(number);
    }

    /**
     * Reuses the stored user or creates one, overwrites its identity fields with type 1, and
     * stores it through saveUserInfo(), which also merges the continue level. It then sends the
     * login; playNow waits for the reply in onLogin().
     */
    public void loginSuccess(String facebookId, String name, String avatar, String accessToken, boolean playNow) {
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) {
            userInfo = new UserInfo();
        }

        userInfo.facebookId = facebookId;
        userInfo.name = name;
        userInfo.accessToken = accessToken;
        userInfo.type = 1;
        userInfo.avatar = avatar;
        saveUserInfo(userInfo);

        CSLogin message = new CSLogin();
        message.userInfo = userInfo;
        message.deviceInfo = getDeviceInfo();

        this.playNow = playNow;
        SocialSession.getInstance().emit(message);
    }

    /**
     * Ignored until the skin and stage exist, for a null user, or when both message and emoticons
     * are null; a text message is shown in preference to emoticons.
     */
    public void onChat(UserInfo user, String message, int[] emoticons) {
        if (skin == null) {
            return;
        }

        if (stage == null) {
            return;
        }

        if (user == null) {
            return;
        }

        if (message == null && emoticons == null) {
            return;
        }

        final MessageBubble b;
        // A finished bubble is reused from the pool; a new one is built only when the pool is
        // empty.
        if (chats.size > 0) {
            b = chats.removeIndex(0);
        }
        else {
            b = new MessageBubble(skin);
        }

        if (message != null) {
            b.showMessage(user, message);
        }
        else {
            b.showEmoticons(user, emoticons);
        }
        
        // A pooled bubble may still hold its old actions and the alpha of 0 left by the fade, so
        // both are reset before it is shown again.
        b.clearActions();
        b.getColor().a = 1;
        stage.addActor(b);
        // Starts 20 px above the top edge and slides down to rest 20 px below it. With a stage 720
        // high and a bubble 80 high, y goes from 740 to 620 in 0.3 s, holds 2 s, fades in 0.3 s,
        // and then the bubble returns to the pool.
        b.setY(stage.getHeight() + 20);
        b.setX((stage.getWidth() - b.getWidth()) / 2);

        b.addAction(sequence(
                moveTo(b.getX(), stage.getHeight() - 20 - b.getHeight(), 0.3f, Easing.SLIDE),
                delay(2, sequence(
                        fadeOut(0.3f),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                b.remove();
                                chats.add(b);
                            }
                        })
                ))
        ));
    }

    /**
     * Stores the board time and scores even when users is null. It then finds the local player's
     * entry by id and copies only the classic rank and best score; onContinueBoard() and
     * onLeaderBoard() follow the same steps for their own fields.
     */
    public void onClassicBoard(SCClassicBoard message) {
        GameData data = getData();
        data.setLastUpdateTimeClassicBoard(message.lastUpdateTime);
        data.setClassicScores(message.users);

        if (message.users == null) {
            return;
        }

        UserInfo userInfo = getUserInfo();
        if (userInfo == null) {
            return;
        }
        
        for (UserInfo u : message.users) {
            if (u.id.equals(userInfo.id)) {
                userInfo.rankClassic = u.rankClassic;
                userInfo.bestClassic = u.bestClassic;

                saveUserInfo(userInfo);
                break;
            }
        }
    }

    @Override
    public void onConnected() {
        setConnectionState(STATE_CONNECT);
    }

    public void onContinueBoard(SCContinueBoard message) {
        GameData data = getData();
        data.setLastUpdateTimeContinueBoard(message.lastUpdateTime);
        data.setContinueScores(message.users);

        if (message.users == null) {
            return;
        }

        UserInfo userInfo = getUserInfo();
        if (userInfo == null) {
            return;
        }

        // Copying continueLevel here goes through saveUserInfo(), which keeps the larger of the
        // local and server levels.
        for (UserInfo u : message.users) {
            if (u.id.equals(userInfo.id)) {
                userInfo.rankContinue = u.rankContinue;
                userInfo.continueLevel = u.continueLevel;

                saveUserInfo(userInfo);
                break;
            }
        }
    }

    /**
     * A server-requested disconnect closes the session; connectionState changes only when
     * onDisconnected() is called back.
     */
    public void onDisconnect(SCDisconnect message) {
        SocialSession.getInstance().disconnect();
    }

    @Override
    public void onDisconnected() {
        setConnectionState(STATE_DISCONNECT);
    }

    @Override
    public void onError() {
        setConnectionState(STATE_ERROR);
    }

    public void onLeaderBoard(SCLeaderBoard message) {
        GameData data = getData();
        data.setLastUpdateTimeLeaderBoard(message.lastUpdateTime);
        data.setOnlineScores(message.users);

        if (message.users == null) {
            return;
        }

        UserInfo userInfo = getUserInfo();
        if (userInfo == null) {
            return;
        }

        for (UserInfo u : message.users) {
            if (u.id.equals(userInfo.id)) {
                userInfo.rank = u.rank;

                saveUserInfo(userInfo);
                break;
            }
        }
    }

    /**
     * Status 0 means the login succeeded: the returned user is stored and, if the login came from
     * a play-now request, the online options dialog opens. Any other status shows the server's
     * text.
     */
    public void onLogin(SCLogin message) {
        if (message.status == 0) {
            saveUserInfo(message.userInfo);

            if (playNow) {
                playOnline();
            }
        }
        else {
            showMessage("Error", message.message);
        }
    }

    /**
     * The token is forwarded to the server only while the socket is connected; otherwise only the
     * base handling runs.
     */
    @Override
    public void onNewGcmToken(String token) {
        super.onNewGcmToken(token);

        if (SocialSession.getInstance().isConnected()) {
            CSRegGcm message = new CSRegGcm();
            message.gcmId = token;

            SocialSession.getInstance().emit(message);
        }
    }

    /**
     * Takes the server's config as the game config. When REST is not in use, the icon flags come
     * straight from it, because validateIcon is called with fromConfig true.
     */
    public void onSessionInfo(SCSessionInfo message) {
        gameConfig = message.gameConfig;

        if (!gameConfig.useRestful) {
            validateIcon(true, gameConfig.classicIcon, gameConfig.background);
        }

        // Status 0 starts a new session: the stored token is sent for validation, or null when no
        // user exists, and onValidateToken() later marks the state ready. Status 1 is already
        // ready and carries the user.
        if (message.sessionStatus == 0) {
            setConnectionState(STATE_INIT_SESSION);

            UserInfo userInfo = getUserInfo();
            String accessToken = null;
            if (userInfo != null) {
                accessToken = userInfo.accessToken;
            }

            CSValidateToken newMessage = new CSValidateToken();
            newMessage.accessToken = accessToken;
            newMessage.deviceInfo = getDeviceInfo();

            SocialSession.getInstance().emit(newMessage);
        }
        else if (message.sessionStatus == 1) {
            setConnectionState(STATE_READY);

            saveUserInfo(message.userInfo);
        }
    }

    /**
     * An image URL takes precedence over every text form. The image dialog is pooled, and closing
     * it returns it to the pool and opens message.url if one is given.
     */
    public void onShowMessage(final SCShowMessage message) {
        if (message.imageUrl != null) {
            final ImageDialog dlgImage;
            if (dlgImages.size == 0) {
                dlgImage = new ImageDialog(skin);
            }
            else {
                dlgImage = dlgImages.removeIndex(0);
            }

            dlgImage.showImage(stage, message.imageUrl, new Runnable() {
                @Override
                public void run() {
                    dlgImages.add(dlgImage);

                    if (message.url != null) {
                        Gdx.net.openURI(message.url);
                    }
                }
            }, null);
            // Both flags are reset because a pooled dialog keeps the settings from its last use;
            // only types 0 and 2 show a close button, and only type 3 removes the dialog when it
            // closes.
            dlgImage.setCloseVisible(false);
            dlgImage.setRemoveOnClose(false);

            if (message.type == 0 || message.type == 2) {
                dlgImage.setCloseVisible(true);
            }
            if (message.type == 3) {
                dlgImage.setRemoveOnClose(true);
            }
        }
        else {
            // Text forms by type: 0 is a plain message, 1 opens the URL when closed, 2 is a
            // confirm that opens it on OK, 3 runs it only on OK and cannot be cancelled, and 4 is
            // a toast. Any other type shows nothing.
            if (message.type == 0) {
                showMessage(message.title, message.message, message.okText);
            }
            else if (message.type == 1) {
                showMessage(message.title, message.message, message.okText, new Runnable() {
                    @Override
                    public void run() {
                        if (message.url != null) {
                            Gdx.net.openURI(message.url);
                        }
                    }
                });
            }
            else if (message.type == 2) {
                showConfirm(message.title, message.message, message.okText, message.cancelText,
                        new Runnable() {
                            @Override
                            public void run() {
                                if (message.url != null) {
                                    Gdx.net.openURI(message.url);
                                }
                            }
                        }, null);
            }
            else if (message.type == 3) {
                // showMessage() sets runCallbackOnOk and cancelable to false, so the chained
                // setters must come after that call to take effect.
                showMessage(message.title, message.message, message.okText, new Runnable() {
                    @Override
                    public void run() {
                        if (message.url != null) {
                            Gdx.net.openURI(message.url);
                        }
                    }
                }).setRunCallbackOnOk(true).setCancelable(false);
            }
            else if (message.type == 4) {
                // For a toast, a URL makes a tap open it. Without a URL, action 0 is a plain toast
                // and action 1 makes a tap start login; other actions show nothing.
                if (message.url != null) {
                    showToast(message.message, new Runnable() {
                        @Override
                        public void run() {
                            Gdx.net.openURI(message.url);
                        }
                    });
                }
                else if (message.action == 0) {
                    showToast(message.message);
                }
                else if (message.action == 1) {
                    showToast(message.message, new Runnable() {
                        @Override
                        public void run() {
                            socialManager.login(false);
                        }
                    });
                }
            }
        }
    }

    /**
     * Update handlers apply only to the stored local player with a matching id; the country and
     * rank handlers also ignore any non-zero status.
     */
    public void onUpdateCountry(SCUpdateCountry message) {
        if (message.status == 0) {
            UserInfo userInfo = getUserInfo();

            if (userInfo == null || !userInfo.id.equals(message.id)) {
                return;
            }

            userInfo.country = message.country;
            saveUserInfo(userInfo);
        }
    }

    public void onUpdateLevel(SCUpdateLevel message) {
        UserInfo userInfo = getUserInfo();

        if (userInfo == null || !userInfo.id.equals(message.id)) {
            return;
        }

        userInfo.exp = message.exp;
        userInfo.levelExp = message.levelExp;
        userInfo.level = message.level;
        userInfo.currentExp = message.currentExp;
        saveUserInfo(userInfo);
    }

    public void onUpdateRank(SCUpdateRank message) {
        if (message.status == 0) {
            UserInfo userInfo = getUserInfo();

            if (userInfo == null || !userInfo.id.equals(message.id)) {
                return;
            }

            userInfo.rank = message.rank;
            saveUserInfo(userInfo);
        }
    }

    public void onUpdateRankClassic(SCUpdateRankClassic message) {
        if (message.status == 0) {
            UserInfo userInfo = getUserInfo();

            if (userInfo == null || !userInfo.id.equals(message.id)) {
                return;
            }

            userInfo.rankClassic = message.rank;
            userInfo.bestClassic = message.bestClassic;
            saveUserInfo(userInfo);
        }
    }

    public void onUpdateRankContinue(SCUpdateRankContinue message) {
        if (message.status == 0) {
            UserInfo userInfo = getUserInfo();

            if (userInfo == null || !userInfo.id.equals(message.id)) {
                return;
            }

            userInfo.rankContinue = message.rank;
            userInfo.continueLevel = message.continueLevel;
            saveUserInfo(userInfo);
        }
    }

    public void onValidateToken(SCValidateToken message) {
        setConnectionState(STATE_READY);

        saveUserInfo(message.userInfo);
    }

    /**
     * Two-digit padding for values below 10: 5 gives "05", 12 gives "12".
     */
    public String padZero(int i) {
        return i < 10 ? "0" + i : "" + i;
    }

    @Override
    public void pause() {
        // The running game is saved before the base class pauses.
        if (GameScreen.instance != null) {
            GameScreen.instance.saveGame();
        }
        
        super.pause();
    }

    public void playOnline() {
        if (skin == null) {
            return;
        }

        if (dlgOnline == null) {
            dlgOnline = new OptionsDialog(skin);
        }

        dlgOnline.show(stage);
    }

    @Override
    public void resume() {
        super.resume();

        // The game screen is told to pause after the base resume.
        if (GameScreen.instance != null) {
            GameScreen.instance.onPause();
        }

        {
            try {
                // Any exception, including a remote config that cannot be read, is swallowed, so
                // the ad check is simply skipped.
                RemoteGameConfig config = remoteConfig.getModule(RemoteGameConfig.class);

                // Show if over period time, last show
                if (config.appOpenAdsEnabled &&
                        System.currentTimeMillis() - lastShowAds >= config.appOpenAdsThreshold &&
                        System.currentTimeMillis() - lastOpenAppAds >= config.appOpenAdsDuration * 1000 &&
                        getData().sessionCount >= config.appOpenAdsSessionCount) {
                    // Four gates must all pass: ads enabled, at least appOpenAdsThreshold ms since
                    // the last ad, appOpenAdsDuration seconds since the last app-open ad (30
                    // becomes 30000 ms), and enough sessions. The app-open time is recorded only
                    // when the ad's callback runs.
                    socialManager.showAppOpenAd(new Runnable() {
                        @Override
                        public void run() {
                            lastOpenAppAds = System.currentTimeMillis();
                        }
                    });
                }
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Reads the classic slot for type 0, the random slot for type 1 and the continue slot
     * otherwise, creating a GameSave when the slot is empty. It fills every field, writes the slot
     * back for types 0 to 2, and then flushes preferences.
     */
    public void save(String state, boolean next, int hint, int swap, int level, int levelDisplay, float time, float levelTime, int score, int type) {
        GameData userData = getData();
        GameSave save;

        if (type == 0) {
            save = userData.getSaveClassic();
        }
        else if (type == 1) {
            save = userData.getSaveRandom();
        }
        else {
            save = userData.getSaveContinue();
        }

        if (save == null) {
            save = new GameSave();
        }

        save.state = state;
        save.hint = hint;
        save.next = next;
        save.swap = swap;
        save.level = level;
        save.levelDisplay = levelDisplay;
        save.time = time;
        save.levelTime = levelTime;
        save.score = score;

        if (type == 0) {
            userData.setSaveClassic(save);
        }
        else if (type == 1) {
            userData.setSaveRandom(save);
        }
        else if (type == 2) {
            userData.setSaveContinue(save);
        }

        prefManager.save();
    }

    /**
     * Keeps the higher continue level of server and device. With server 9 and local 7, 9 is kept
     * and the old continue save is cleared. With server 5 and local 7, 7 is kept and, if
     * connected, sent back to the server. Equal levels change nothing. A null user clears the
     * stored one.
     */
    public void saveUserInfo(UserInfo userInfo) {
        GameData gameData = getData();

        if (userInfo != null) {
            int contLevel = userInfo.continueLevel;
            int oldContLevel = gameData.getContinueLevel();
            userInfo.continueLevel = Math.max(contLevel, oldContLevel);
            gameData.setContinueLevel(userInfo.continueLevel);
            gameData.setUserInfo(userInfo);

            if (userInfo.continueLevel > oldContLevel) {
                gameData.setSaveContinue(null);
            }
            else if (contLevel < oldContLevel) {
                // The server is behind the local progress, push the local level
                if (SocialSession.getInstance().isConnected()) {
                    CSUpdateContinue message = new CSUpdateContinue();
                    message.level = oldContLevel;

                    SocialSession.getInstance().emit(message);
                }
            }
        }
        else {
            gameData.setUserInfo(null);
        }
    }

    /**
     * Both the OK and cancel callbacks return the dialog to the pool before running the caller's
     * action, and the dialog cannot be closed without choosing one.
     */
    public ConfirmDialog showConfirm(String title, String message, String okText, String cancelText, final Runnable okAction, final Runnable cancelAction) {
        final ConfirmDialog dlgConfirm;
        if (dlgConfirms.size == 0) {
            dlgConfirm = new ConfirmDialog(skin);
        }
        else {
            dlgConfirm = dlgConfirms.removeIndex(0);
        }

        dlgConfirm.show(stage, title, message, okText, cancelText, new Runnable() {
            @Override
            public void run() {
                dlgConfirms.add(dlgConfirm);

                if (okAction != null) {
                    okAction.run();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                dlgConfirms.add(dlgConfirm);

                if (cancelAction != null) {
                    cancelAction.run();
                }
            }
        });
        dlgConfirm.setCloseable(false);

        return dlgConfirm;
    }

    public MessageDialog showMessage(String title, String message) {
        return showMessage(title, message, null, null);
    }

    /**
     * Runs only after checkShowRate(true). A stored time of -1 turns it off for good. Otherwise it
     * shows at most once per 86,400,000 ms, which is one day, and records the time it was shown.
     */
    public void showRate() {
        if (showRate) {
            GameData data = getData();
            long lastShowRate = data.getLastShowRate();
            if (lastShowRate == -1) {
                return;
            }

            long now = System.currentTimeMillis();
            if (now - lastShowRate >= 1 * 24 * 60 * 60 * 1000) {
                if (dlgRate == null) {
                    dlgRate = new RateDialog(skin);
                }

                dlgRate.show(stage);
                data.setLastShowRate(now);
            }
        }
    }

    /**
     * The help dialog is built on first use and reused after that.
     */
    public void showRule(String message) {
        if (dlgRule == null) {
            dlgRule = new HelpDialog(skin);
        }

        dlgRule.showWithMessage(stage, message);
    }

    public void showToast(String message) {
        showToast(message, null);
    }

    public MessageDialog showMessage(String title, String message, String okText) {
        return showMessage(title, message, okText, null);
    }

    /**
     * Uses the same slide, hold, fade and pool cycle as onChat(), and does nothing until the skin
     * and stage exist.
     */
    public void showToast(String message, final Runnable action) {
        if (skin == null) {
            return;
        }

        if (stage == null) {
            return;
        }

        final Label messageLabel;
        if (toasts.size > 0) {
            messageLabel  = toasts.removeIndex(0);
        }
        else {
            messageLabel = new Label("", skin, "toast");
            messageLabel.setAlignment(Align.center);
        }

        // Measured unwrapped first. Text wider than 60% of the stage is capped and wrapped: on a
        // 1280-wide stage the cap is 768 px, and the height is then taken from the wrapped
        // preferred height.
        messageLabel.setWrap(false);
        messageLabel.setText(message);
        messageLabel.pack();

        if (messageLabel.getWidth() >= stage.getWidth() * 0.6f) {
            messageLabel.setWidth(stage.getWidth() * 0.6f);
            messageLabel.setWrap(true);
        }
        // Old listeners are cleared so a reused label does not run an earlier toast's tap action.
        messageLabel.clearListeners();
        messageLabel.addListener(new ButtonClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                if (action != null) {
                    action.run();
                }
            }
        });
        messageLabel.setHeight(messageLabel.getPrefHeight());
        messageLabel.clearActions();
        messageLabel.getColor().a = 1;
        stage.addActor(messageLabel);
        messageLabel.setY(stage.getHeight() + 20);
        messageLabel.setX((stage.getWidth() - messageLabel.getWidth()) / 2);

        messageLabel.addAction(sequence(
                moveTo(messageLabel.getX(), stage.getHeight() - 20 - messageLabel.getHeight(), 0.3f, Easing.SLIDE),
                delay(2, sequence(
                        fadeOut(0.3f),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                messageLabel.remove();
                                toasts.add(messageLabel);
                            }
                        })
                ))
        ));
    }

    public MessageDialog showMessage(String title, String message, Runnable action) {
        return showMessage(title, message, null, action);
    }

    /**
     * The dialog is pooled, and its close callback returns it to the pool before running the
     * action. Both flags are reset to false here because a pooled dialog may still carry the
     * settings type 3 gave it.
     */
    public MessageDialog showMessage(String title, String message, String okText, final Runnable action) {
        final MessageDialog dialog;
        if (dlgMessages.size == 0) {
            dialog = new MessageDialog(skin);
        }
        else {
            dialog = dlgMessages.removeIndex(0);
        }

        dialog.showWithOptions(stage, title, message, okText, new Runnable() {
            @Override
            public void run() {
                dlgMessages.add(dialog);

                if (action != null) {
                    action.run();
                }
            }
        });
        dialog.setRunCallbackOnOk(false);
        dialog.setCancelable(false);

        return dialog;
    }

    /**
     * The background flag is always applied. From config, both icon flags follow classicIcon
     * directly. Otherwise the server can only switch the classic icon on: if it is already on, the
     * change option is made visible. If it is off, the server asks for it, and the option is
     * hidden, then both are turned on. In any other case they stay as they are.
     */
    private void validateIcon(boolean fromConfig, boolean classicIcon, boolean background) {
        GameData gameData = getData();
        gameData.setBackground(background);

        if (!fromConfig) {
            if (gameData.isClassicIcon()) {
                gameData.setChangeVisible(true);
            }
            else if (classicIcon && !gameData.isChangeVisible()) {
                gameData.setClassicIcon(true);
                gameData.setChangeVisible(true);
            }
        }
        else {
            gameData.setClassicIcon(classicIcon);
            gameData.setChangeVisible(classicIcon);
        }
    }
}
