/*
 * Checks that the image manager downloads a URL again after an earlier download of it failed. A
 * local HttpServer answers the first request with 404 and every later one with the bundled splash
 * PNG. The test keeps asking for the image until a callback reports it shown, and then deletes the
 * saved file.
 */
package com.synefen.onet.image;

import static org.junit.Assert.assertTrue;

import app.TestGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.sun.net.httpserver.HttpServer;
import com.synefen.onet.Onet;
import com.synefen.onet.text.FileNames;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageLoaderTest {

    @Test
    public void anImageWhoseDownloadFailedIsDownloadedAgainOnTheNextRequest() throws Exception {
        Onet game = TestGame.startOnet();
        TestGame.menu(game);
        byte[] png = Gdx.files.classpath("data/graphics/splash.png").readBytes();
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back from the server's address to
        // build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/avatar.png", exchange -> {
            boolean first = requests.incrementAndGet() == 1;
            // A length of -1 sends the 404 with no body, while a 200 announces and writes the
            // PNG's full length.
            exchange.sendResponseHeaders(first ? 404 : 200, first ? -1 : png.length);
            if (!first) exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/avatar.png";
        // The saved copy lives under images/ with a name from FileNames.toFileName. It is deleted
        // in finally so that no cached copy is left for later runs.
        FileHandle saved = Gdx.files.local("images/" + FileNames.toFileName(url));
        try {
            CountDownLatch shown = new CountDownLatch(1);
            game.imageManager.setImage(new Image(), url);
            // Requests made while the failing download is still running share its fate; a later
            // one has to be fetched again.
            for (int i = 0; i < 100 && shown.getCount() > 0; i++) {
                // Callback requests start only once the first request has reached the server. Each
                // round waits up to 50 ms, for at most 100 rounds, about five seconds.
                if (requests.get() > 0) {
                    game.imageManager.setImageWithCallback(new Image(), url, false, shown::countDown);
                }
                shown.await(50, TimeUnit.MILLISECONDS);
            }
            assertTrue(shown.await(1, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
            saved.delete();
            // The images directory is removed only when it is left empty.
            if (saved.parent().list().length == 0) saved.parent().delete();
        }
    }
}
