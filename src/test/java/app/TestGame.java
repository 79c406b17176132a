package app;

import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import app.core.AppConfig;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.synefen.onet.Onet;
import com.synefen.onet.layer.MainMenuLayer;

import java.io.File;
import java.nio.IntBuffer;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The framework's App on libGDX's headless backend, with a GL20 mock whose shaders compile, set
 * up the way Onet sets it up. exit is counted instead of ending the backend. Each start begins
 * with no saved data, kept under target/prefs, away from the player's own.
 */
public class TestGame extends App {

    /**
     * Made once and kept for the whole JVM, so all tests share one backend and one save folder.
     */
    private static HeadlessApplication backend;
    private static GL20 gl;

    public int exits;

    public static TestGame start() {
        startBackend();
        clearSave();
        TestGame game = App.initialize(new TestGame());
        game.create();
        return game;
    }

    /** The real Onet on the same backend; its assets come from the classpath. */
    public static Onet startOnet() {
        return startOnet(false);
    }

    /** The same, with instant set first, the way an instant-app launcher sets it. */
    public static Onet startOnet(boolean instant) {
        startBackend();
        clearSave();
        Onet game = App.initialize(new Onet());
        game.instant = instant;
        game.create();
        return game;
    }

    public static void startBackend() {
        if (backend == null) {
            // Deleted only when the backend is first made; later starts clear just the "gameData"
            // save.
            File prefs = new File("target/prefs").getAbsoluteFile();
            new FileHandle(prefs).deleteDirectory();
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            // The backend reads this folder relative to the home folder.
            config.preferencesDirectory = Paths.get(System.getProperty("user.home")).relativize(prefs.toPath()).toString();
            // The backend runs an empty ApplicationAdapter, so create and render are called by
            // hand.
            backend = new HeadlessApplication(new ApplicationAdapter() {}, config);
            gl = mock(GL20.class);
            // A GL handle of 0 means failure, so shader and program creation return 1.
            when(gl.glCreateShader(anyInt())).thenReturn(1);
            when(gl.glCreateProgram()).thenReturn(1);
            // Writes 1 (GL_TRUE) into the status buffer, so every shader compiles and every
            // program links.
            doAnswer(invocation -> ((IntBuffer) invocation.getArgument(2)).put(0, 1))
                    .when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
            doAnswer(invocation -> ((IntBuffer) invocation.getArgument(2)).put(0, 1))
                    .when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        }
        // Set on every start, since another test's backend may have replaced them.
        Gdx.app = backend;
        Gdx.graphics = backend.getGraphics();
        Gdx.net = backend.getNet();
        Gdx.gl = Gdx.gl20 = gl;
    }

    /**
     * Waits for the queued assets, then renders until loading has handed over to the menu. A
     * number of renders alone may pass before the loader's own thread is done.
     */
    public static MainMenuLayer menu(Onet game) {
        game.assetManager.finishLoading();
        // At most 200 renders; returns null if the menu never appears.
        for (int i = 0; i < 200 && find(game.stage.getRoot(), MainMenuLayer.class) == null; i++) {
            game.render();
        }
        return find(game.stage.getRoot(), MainMenuLayer.class);
    }

    /** What a tap on the actor does. */
    public static void click(Actor actor) {
        InputEvent event = new InputEvent();
        // Only ClickListeners get the tap, at (0, 0), with no touch down or up before it, so press
        // state and tap count do not change.
        event.setListenerActor(actor);
        for (EventListener listener : actor.getListeners()) {
            if (listener instanceof ClickListener) {
                ((ClickListener) listener).clicked(event, 0, 0);
            }
        }
    }

    public static TextButton button(Group group, String text) {
        // Depth first in child order, so the first match wins. Null means none. The group passed
        // in is not checked itself.
        for (Actor actor : group.getChildren()) {
            if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)) {
                return (TextButton) actor;
            }
            if (actor instanceof Group) {
                TextButton found = button((Group) actor, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The actor and everything under it that is of the type, in drawing order. */
    public static <T> List<T> all(Actor actor, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(actor)) found.add(type.cast(actor));
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) found.addAll(all(child, type));
        }
        return found;
    }

    public static <T extends Actor> T find(Group group, Class<T> type) {
        // As with button, only children are searched, never the group passed in.
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) return type.cast(actor);
            if (actor instanceof Group) {
                T found = find((Group) actor, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void clearSave() {
        // The same preferences name that DataSaverTest clears.
        Preferences save = Gdx.app.getPreferences("gameData");
        save.clear();
        save.flush();
    }

    @Override
    public AppConfig createConfig() {
        AppConfig config = new AppConfig();
        // An ExtendViewport keeps at least 1280 by 720 world units visible.
        config.viewport = new ExtendViewport(1280, 720);
        return config;
    }

    @Override
    public void exit() {
        // Counted so tests can check that an exit was asked for while the backend keeps running.
        exits++;
    }
}
