/*
 * A widget that fills its parent and keeps an ordered list of child layers, adding each as an
 * actor and calling show or hide as it is attached or detached.
 */
package app.layer;

import app.App;
import app.ui.GameWidget;

import com.badlogic.gdx.utils.Array;

public class Layer<T extends App> extends GameWidget<T> {

    private Array<Layer> children = new Array<>();

    public Layer() {
        super();
        this.setFillParent(true);
    }

    public void addLayer(Layer widget) {
        // Removing first keeps a layer listed only once, so re-adding it moves it to the end.
        children.removeValue(widget, true);
        children.add(widget);
        addActor(widget);
        widget.show();
    }

    public void clearLayers() {
        for (Layer child : children) {
            child.remove();
        }
        children.clear();
    }

    public Array<Layer> getLayers() {
        return this.children;
    }
    public boolean isShow() {
        return this.isVisible() && this.getStage() != null;
    }
    public void removeLayer(Layer widget) {
        if (children.removeValue(widget, true)) {
            widget.remove();
            widget.hide();
        }
    }
}
