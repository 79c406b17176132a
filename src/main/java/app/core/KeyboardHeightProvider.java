/*
 * Measures the soft keyboard height with an invisible PopupWindow that has zero width and full
 * height and is resized by the input method. Each global layout of the popup's content subtracts
 * the bottom of its visible frame from the display height. It passes that difference, with the
 * current orientation, to whichever listener setListener last set. show must be called once the
 * activity's content view has a window token; until then it does nothing.
 */
package app.core;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class KeyboardHeightProvider extends PopupWindow {

    private Activity activity;
    private View contentView;
    private LinearLayout contentLayout;

    // Last measured keyboard height per orientation
    private int landscapeHeight;
    private int portraitHeight;
    private KeyboardHeightListener listener;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);

        this.activity = activity;

        // Configure the content view
        contentLayout = new LinearLayout(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentLayout.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent, null));
        } else {
            contentLayout.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        }
        setContentView(contentLayout);

        // Set up the keyboard height observer interface
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Together with ADJUST_RESIZE, this lets the popup shrink above the keyboard, so its
        // visible frame bottom moves up when the keyboard opens.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // Anchor the popup to the activity's content view
        contentView = activity.findViewById(android.R.id.content);

        // Zero width, full height
        setWidth(0);
        // Zero width keeps the popup from covering the activity, while full height lets its frame
        // span the whole screen.
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        // Set up the keyboard listener
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (contentLayout != null) {
                    updateKeyboardHeight();
                }
            }
        });
    }

    private int getOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    private void updateKeyboardHeight() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        Rect popupRect = new Rect();
        // Get the popup content rect
        contentLayout.getWindowVisibleDisplayFrame(popupRect);

        int orientation = getOrientation();
        // Example: display height 2340 and frame bottom 1500 give 840; with the keyboard closed
        // the two match and 0 is reported.
        int keyboardHeight = screenSize.y - popupRect.bottom;

        if (keyboardHeight == 0) {
            // Zero is reported without touching the stored per-orientation heights.
            notifyKeyboardHeight(0, orientation);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.portraitHeight = keyboardHeight;
            notifyKeyboardHeight(keyboardHeight, orientation);
        } else {
            this.landscapeHeight = keyboardHeight;
            notifyKeyboardHeight(keyboardHeight, orientation);
        }
    }

    private void notifyKeyboardHeight(int keyboardHeight, int orientation) {
        // The field is copied to a local, so a setListener(null) between the check and the call
        // cannot cause a null dereference.
        KeyboardHeightListener listener = this.listener;
        if (listener != null) {
            listener.onKeyboardHeightChanged(keyboardHeight, orientation);
        }
    }

    public void setListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Guards against showing twice and against showing before the anchor view is attached;
        // ColorDrawable(0) gives a transparent background.
        if (!isShowing() && contentView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }


}
