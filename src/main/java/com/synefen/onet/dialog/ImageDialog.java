/*
 * Shows one image in a title-less dialog that slides down from above the stage and slides out
 * below it when closed. showImage stores the click and hide callbacks and asks the app's image
 * manager to set the picture. Only when its callback finds a drawable does it size the cell, place
 * the dialog and start the slide-in. The X button calls hide(), whose last step runs hideAction
 * and removes the dialog; clicking the image runs clickAction.
 */
package com.synefen.onet.dialog;

import app.App;
import app.core.anim.Easing;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.synefen.onet.Onet;
import com.synefen.onet.common.ButtonClickListener;

public class ImageDialog extends Dialog {
    private TextButton closeButton;
    private Image image;
    private Cell<Image> imageCell;

    private boolean removeOnClose;

    private Runnable clickAction, hideAction;

    public ImageDialog(Skin skin) {
        super("", skin, "image");
        getTitleLabel().setVisible(false);
        // Clipping and keep-within-stage are off so the close button can overhang the corner. They
        // also let the dialog sit fully off screen at the start and end of each slide.
        setClip(false);
        setKeepWithinStage(false);
        setMovable(false);
        getButtonTable().defaults().space(20);

        image = new Image();
        // 50×50 is only the starting cell size; showImage resizes the cell to the drawable once it
        // is set.
        imageCell = getContentTable().add(image).size(50, 50);
        image.addListener(new ButtonClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                onImageClicked();
            }
        });

        addActor(closeButton = new TextButton("X", skin, "help"));
        closeButton.addListener(new ButtonClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                hide();
            }
        });
    }


    private void onImageClicked() {
        // When removeOnClose is false, clicking the image removes the dialog at once, with no
        // slide-out and without running hideAction, before clickAction runs.
        if (!removeOnClose) remove();
        if (clickAction != null) clickAction.run();
    }

    private void runHideAction() {
        if (hideAction != null) {
            hideAction.run();
        }
    }


    public void hide() {
        // The target y lies below the bottom edge by the dialog height plus half the close button,
        // the part that overhangs the top. For example, height 400 and a 60 px button give y =
        // -430. The touch-blocking listener is dropped only after the move, then hideAction runs
        // before removal.
        hide(Actions.sequence(
                Actions.moveTo(getX(), -getHeight() - closeButton.getHeight() / 2, .6f, Easing.hideEase),
                Actions.removeListener(ignoreTouchDown, true),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        runHideAction();
                        remove();
                    }
                })
        ));
    }

    public ImageDialog setRemoveOnClose(boolean v) {
        this.removeOnClose = v;
        return this;
    }

    public ImageDialog setCloseVisible(boolean v) {
        closeButton.setVisible(v);
        return this;
    }

    public ImageDialog showImage(final Stage stage, String path, Runnable onClick, Runnable onHide) {
        this.clickAction = onClick;
        this.hideAction = onHide;
        ((Onet) App.getInstance()).imageManager.setImageWithCallback(image, path, true, new Runnable() {
            @Override
            public void run() {
                Drawable dr = image.getDrawable();
                // If no drawable was set, nothing is positioned or shown.
                if (dr != null) {
                    imageCell.size(dr.getMinWidth(), dr.getMinHeight());
                    pack();
                    // Start above the stage, then slide down to just below the vertical center.
                    float y = (stage.getHeight() - getHeight()) / 2 - 10;
                    float x = (stage.getWidth() - getWidth()) / 2;
                    // Example: a 1280×720 stage and a 600×400 dialog give x = 340 and target y =
                    // 150. The dialog starts at y = 720, just above the top edge.
                    setPosition(x, stage.getHeight());
                    // Alpha is reset to opaque so the dialog is visible even if an earlier action
                    // left it transparent.
                    getColor().a = 1f;
                    // Centers the close button on the dialog's top-right corner, which is why
                    // clipping is off.
                    closeButton.setPosition(getWidth() - closeButton.getWidth() / 2, getHeight() - closeButton.getHeight() / 2);
                    show(stage, Actions.sequence(
                            Actions.moveTo(x, y, .6f, Easing.showEase)
                    ));
                }
            }
        });
        return this;
    }

}
