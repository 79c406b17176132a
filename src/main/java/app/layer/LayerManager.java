/*
 * Keeps one cached instance per layer class and a history stack of shown layers, swapping them
 * under a single root layer. push shows a layer in place of the current top and records it; goBack
 * pops and reshows the previous entry, or exits the game when at most one entry remains. attach
 * puts the root layer on the stage.
 */
package app.layer;

import app.App;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import java.lang.reflect.Constructor;

public class LayerManager {
    private App game;
    private Layer rootLayer = new Layer<>();
    private ObjectMap<Class<? extends Layer>, Layer> layerCache = new ObjectMap<>();
    private Array<Layer> history = new Array<>();

    public LayerManager(App game) {
        this.game = game;
    }

    // Drops earlier history entries that refer to the layer now on top.
    private void trimHistory() {
        if (history.size > 1) {
            Layer top = history.get(history.size - 1);
            for (int i = 0, max = history.size - 1; i < max; i++) {
                if (history.get(i) == top) {
                    history.removeIndex(i);
                    // After a removal the top entry shifts down one index, so shrinking max keeps
                    // it out of the scan.
                    max--;
                }
            }
        }
    }

    public void goBack() {
        if (history.size <= 1) {
            game.exit();
            return;
        }
        Layer popped = history.pop();
        rootLayer.removeLayer(popped);
        rootLayer.addLayer(history.peek());
    }

    public <T extends Layer> T layerOf (Class<T> cls) {
        if (game == null) {
            return null;
        }
        try {
            if (!layerCache.containsKey(cls)) {
                Layer layer;
                try {
                    // The constructor taking App is tried first; if it is missing or throws, the
                    // no-argument one is used, and if that also fails nothing is cached and null
                    // is returned.
                    Constructor<T> cons = cls.getConstructor(App.class);
                    layer = cons.newInstance(game);
                } catch (Exception e) {
                    layer = cls.newInstance();
                }
                layerCache.put(cls, layer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (T) layerCache.get(cls);
    }

    public void attach() {
        game.stage.addActor(rootLayer);
    }

    public <T extends Layer> T push(Class<T> cls) {

        T layer = layerOf(cls);

        if (history.size > 0) {
            rootLayer.removeLayer(history.peek());
        }
        rootLayer.addLayer(layer);
        history.add(layer);
        trimHistory();
        return layer;
    }
}
