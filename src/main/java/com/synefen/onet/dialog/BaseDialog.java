package com.synefen.onet.dialog;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;

/**
 * Base of the game's dialogs. A button click hides the dialog, and buttonClicked runs with the
 * button's object once the hide is done. Back or Escape clicks the first button that
 * isCloseButton accepts; with none, it only hides the dialog when canCancel allows it.
 */
public class BaseDialog extends Dialog {
    /**
     * The click waiting for the hide to finish; null when no button was clicked.
     */
    protected Runnable pendingAction;
    /**
     * buttons and objects run in parallel: index i in one pairs with index i in the other.
     */
    private final Array<Actor> buttons = new Array<>();
    private final Array<Object> objects = new Array<>();

    public BaseDialog(String title, Skin skin) {
        super(title, skin);
        addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                // Returning false leaves every other key to other listeners.
                if (keycode != Input.Keys.BACK && keycode != Input.Keys.ESCAPE) {
                    return false;
                }
                // The first close button in setObject order wins.
                for (int i = 0; i < buttons.size; i++) {
                    if (isCloseButton(objects.get(i))) {
                        // A pooled ChangeEvent fired on the button takes the same path as a real
                        // click, then goes back to the pool.
                        ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                        buttons.get(i).fire(changeEvent);
                        Pools.free(changeEvent);
                        return true;
                    }
                }
                // null stands for no button; result(null) still queues buttonClicked(null) for
                // after the hide.
                if (canCancel(null)) {
                    result(null);
                    hide();
                }
                // Back is consumed even when nothing happens.
                return true;
            }
        });
    }

    @Override
    public void setObject(Actor actor, Object object) {
        super.setObject(actor, object);
        // Recorded next to Dialog's own mapping so Back can find a button by its object.
        buttons.add(actor);
        objects.add(object);
    }

    @Override
    protected void result(final Object object) {
        // Dialog hides after result unless cancel is called; buttonClicked waits for that hide.
        super.result(object);
        pendingAction = new Runnable() {
            @Override
            public void run() {
                buttonClicked(object);
            }
        };
    }

    @Override
    public void cancel() {
        super.cancel();
        // A cancelled click neither hides nor runs buttonClicked.
        pendingAction = null;
    }

    @Override
    public Dialog show(Stage stage, Action action) {
        // Drops a click left over from an earlier showing, so it can't run on this one's hide.
        pendingAction = null;
        return super.show(stage, action);
    }

    @Override
    public void hide(Action action) {
        // With no action the hide is immediate, so the click runs right away.
        if (action == null) {
            super.hide(null);
            runPendingAction();
        } else {
            // The click runs only after the hide action ends.
            super.hide(Actions.sequence(action, Actions.run(new Runnable() {
                @Override
                public void run() {
                    runPendingAction();
                }
            })));
        }
    }

    private void runPendingAction() {
        // Cleared before running, so a hide or show started by the action can't run it twice.
        Runnable action = pendingAction;
        pendingAction = null;
        if (action != null) action.run();
    }

    /**
     * Subclasses override this and call super to keep onClick.
     */
    protected void buttonClicked(Object object) {
        onClick(object);
    }

    protected void onClick(Object object) {
    }

    /**
     * Whether Back acts as a click on the button with this object.
     */
    protected boolean isCloseButton(Object object) {
        return false;
    }

    /**
     * Whether Back hides the dialog when no button is a close button.
     */
    protected boolean canCancel(Object object) {
        return false;
    }

    public void setTitleText(String title) {
        getTitleLabel().setText(title);
    }
}
