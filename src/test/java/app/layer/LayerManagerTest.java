/*
 * Pushes two empty layer types onto the LayerManager of a TestGame and follows which layer is
 * shown as the history changes. Pushing a type that is already in the history returns the same
 * instance and moves it to the top. Going back with one layer left calls exit, which TestGame only
 * counts, and that last layer stays shown.
 */
package app.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.App;
import app.TestGame;

import org.junit.Test;

public class LayerManagerTest {

    public static class Menu extends Layer<App> {
    }

    public static class Play extends Layer<App> {
    }

    @Test
    public void historyShowsTheTopLayerAndExitsWhenNothingIsLeft() {
        TestGame game = TestGame.start();
        LayerManager layers = game.guiManager;

        // push creates the layer from its class, shows it and hides the one below it.
        Menu menu = layers.push(Menu.class);
        assertTrue(menu.isShow());
        Play play = layers.push(Play.class);
        assertTrue(play.isShow());
        assertFalse(menu.isShow());

        // Pushing the menu again moves it to the top: one step back reaches play, the next exits.
        assertEquals(menu, layers.push(Menu.class));
        assertTrue(menu.isShow());
        layers.goBack();
        assertTrue(play.isShow());
        assertFalse(menu.isShow());
        assertEquals(0, game.exits);
        layers.goBack();
        assertEquals(1, game.exits);
        // Going back from the last layer calls exit but does not hide that layer.
        assertTrue(play.isShow());
    }
}
