package app.ui;

import app.App;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.FocusListener;

/**
 * A text field whose keyboard comes from the app's keyboard manager. The keyboard is asked to
 * show when the field gains keyboard focus and to hide when it loses it.
 */
public class InputField extends TextField {

    public InputField(String text, Skin skin) {
        super(text, skin);
        init();
    }

    public InputField(String text, Skin skin, String styleName) {
        super(text, skin, styleName);
        init();
    }

    private void init() {
        // Replaces libGDX's own keyboard call so taps on the field go through the resolved
        // keyboard; type is always 0.
        setOnscreenKeyboard(new OnscreenKeyboard() {
            @Override
            public void show(boolean visible) {
                getKeyboard().setKeyboardVisible(visible, InputField.this, 0);
            }
        });
        addListener(new FocusListener() {
            @Override
            public void keyboardFocusChanged(FocusEvent event, Actor actor, boolean focused) {
                // Only this field's own focus change toggles the keyboard, not one reported for
                // another actor.
                if (actor == InputField.this) {
                    getKeyboard().setKeyboardVisible(focused, InputField.this, 0);
                }
            }
        });
    }

    /**
     * Resolved on every call, so the keyboard follows the manager's current choice for this field.
     */
    public KeyboardInputListener getKeyboard() {
        return App.getInstance().keyboardManager.resolve(this);
    }

    /**
     * Shows or hides the keyboard that edits the given field.
     */
    public interface KeyboardInputListener {
        void setKeyboardVisible(boolean visible, InputField input, int type);
    }

    /**
     * Used when the platform gives no keyboard: libGDX's own on-screen keyboard.
     */
    public static class DefaultRoute implements KeyboardInputListener {
        @Override
        public void setKeyboardVisible(boolean visible, InputField input, int type) {
            // input and type are ignored; only the visibility reaches libGDX.
            Gdx.input.setOnscreenKeyboardVisible(visible);
        }
    }
}
