/*
 * Supplies the keyboard input listener to use for an input field.
 */
package app.transition;

import app.ui.InputField;

public interface Resolver {
    InputField.KeyboardInputListener resolve(InputField input);
}
