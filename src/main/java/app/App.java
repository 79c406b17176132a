package app;

import app.ads2.AdManager;
import app.audio.AudioManager;
import app.config.ConfigManager;
import app.core.AppConfig;
import app.data.DataSaver;
import app.keyboard.EncryptManager;
import app.layer.LayerManager;
import app.transition.SlideResolver;
import app.ui.PosterProxy;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * The one running game. The managers the platform wires before start exist from construction;
 * the stage, assets, layers, saved data and audio are set up in create.
 */
public class App implements ApplicationListener {

    /**
     * Null until initialize runs; getInstance returns whatever initialize stored last.
     */
    private static App instance;

    public Stage stage;
    public AssetManager assetManager;
    public LayerManager guiManager;
    public DataSaver prefManager = new DataSaver();
    public ConfigManager remoteConfig = new ConfigManager();
    /**
     * These managers receive this while App is still being constructed, so stage, assets, layers
     * and config are all still null then.
     */
    public AudioManager soundManager = new AudioManager(this);
    public AdManager adsManager = new AdManager(this);
    public PosterProxy uiThreadManager = new PosterProxy();
    public SlideResolver keyboardManager = new SlideResolver(this);
    public EncryptManager encryptManager = new EncryptManager();

    private AppConfig config;

    public static App getInstance() {
        return instance;
    }

    /**
     * Stores the one instance; it must run before any widget is built, since widgets read it when
     * they are created.
     */
    public static <T extends App> T initialize(T app) {
        instance = app;
        return app;
    }

    /**
     * Subclasses register their data types with DataStore before calling this, so the saved data
     * is read with them.
     */
    @Override
    public void create() {
        // config stays null until here, so rate must not be called before create.
        config = createConfig();
        Gdx.app.setLogLevel(config.debugEnabled ? Application.LOG_DEBUG : Application.LOG_ERROR);

        stage = new Stage(config.viewport);
        // BACK is caught so the platform does not act on it; the stage receives the key instead.
        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        assetManager = new AssetManager();

        // Added as an actor, prefManager is acted on every frame along with the stage.
        stage.addActor(prefManager);
        soundManager.loadSettings();

        guiManager = new LayerManager(this);
        guiManager.attach();
    }

    public AppConfig createConfig() {
        return new AppConfig();
    }

    @Override
    public void resize(int width, int height) {
        // true recenters the camera on the new size.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void render() {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }

    @Override
    public void pause() {
        // libGDX also calls pause before dispose, so data is saved on exit too.
        prefManager.save();
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        stage.dispose();
        assetManager.dispose();
    }

    public void exit() {
        Gdx.app.exit();
    }

    /**
     * Hook for subclasses; called with each new push token.
     */
    public void onNewGcmToken(String token) {
    }

    /**
     * Opens the store page, the App Store one on iOS.
     */
    public void rate() {
        // Any other type, desktop included, opens the Play Store URL.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            Gdx.net.openURI(config.appStoreUrl);
        } else {
            Gdx.net.openURI(config.playStoreUrl);
        }
    }
}
