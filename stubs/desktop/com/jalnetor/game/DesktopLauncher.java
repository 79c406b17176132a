package com.jalnetor.game;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.synefen.onet.Onet;

import java.util.Arrays;

import app.App;

/**
 * Device stand-in: starts the game on libGDX's desktop backend the way GameActivity.onCreate does
 * on a phone, in a 1280x720 window. The argument "instant" sets Onet.instant first, as an
 * instant-app launcher would.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Onet game = new Onet();
        game.instant = Arrays.asList(args).contains("instant");
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Onet");
        config.setWindowedMode(1280, 720);
        new Lwjgl3Application(App.initialize(game), config);
    }

}
