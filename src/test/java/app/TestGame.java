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
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.synefen.onet.Onet;

import java.nio.IntBuffer;

/**
 * The framework's App on libGDX's headless backend, with a GL20 mock whose shaders compile, set
 * up the way Onet sets it up. exit is counted instead of ending the backend.
 */
public class TestGame extends App {

    private static HeadlessApplication backend;
    private static GL20 gl;

    public int exits;

    public static TestGame start() {
        startBackend();
        TestGame game = App.initialize(new TestGame());
        game.create();
        return game;
    }

    /** The real Onet on the same backend; its assets come from the classpath. */
    public static Onet startOnet() {
        startBackend();
        Onet game = App.initialize(new Onet());
        game.create();
        return game;
    }

    private static void startBackend() {
        if (backend == null) {
            backend = new HeadlessApplication(new ApplicationAdapter() {});
            gl = mock(GL20.class);
            when(gl.glCreateShader(anyInt())).thenReturn(1);
            when(gl.glCreateProgram()).thenReturn(1);
            doAnswer(invocation -> ((IntBuffer) invocation.getArgument(2)).put(0, 1))
                    .when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
            doAnswer(invocation -> ((IntBuffer) invocation.getArgument(2)).put(0, 1))
                    .when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
        }
        // Set on every start, since another test's backend may have replaced it.
        Gdx.gl = Gdx.gl20 = gl;
    }

    @Override
    public AppConfig createConfig() {
        AppConfig config = new AppConfig();
        config.viewport = new ExtendViewport(1280, 720);
        return config;
    }

    @Override
    public void exit() {
        exits++;
    }
}
