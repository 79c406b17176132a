/*
 * Resolves input listeners by asking an optional delegate, falling back to a new DefaultRoute when
 * there is no delegate or it returns null; it can also animate the stage root to a given y.
 */
package app.transition;

import app.App;
import app.ui.InputField;

import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

public class SlideResolver implements Resolver {
    private final App game;
    private MoveToAction moveAction = new MoveToAction();
    private Resolver delegate;

    public SlideResolver(App game) {
        this.game = game;
    }

    public void slideOut(float y) {
        // The one reused action is detached and reset before every slide, so a new slide replaces
        // one still running.
        game.stage.getRoot().removeAction(moveAction);
        moveAction.reset();
        moveAction.setDuration(0.3f);
        moveAction.setX(0f);
        moveAction.setY(y);
        game.stage.getRoot().addAction(moveAction);
    }

    public void setDelegate(Resolver delegate) {
        this.delegate = delegate;
    }

    @Override
    public InputField.KeyboardInputListener resolve(InputField input) {
        InputField.KeyboardInputListener listener = null;
        if (delegate != null) {
            listener = delegate.resolve(input);
        }
        if (listener == null) {
            return new InputField.DefaultRoute();
        }
        return listener;
    }
}
