/*
 * Receives keyboard height in pixels, zero when closed, plus orientation.
 */
package app.core;

public interface KeyboardHeightListener {
    public void onKeyboardHeightChanged(int height,int orientation);
}
