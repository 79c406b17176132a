/*
 * Shows an integer as formatted text and, on an animated change, counts from the old target to the
 * new one over one second while the text pulses larger and back. The label sits in a transformable
 * container so it can scale around its centre, and the group centres that container in its own
 * bounds. The counter action and the scale sequence both run on the container, and each new
 * animation removes both before starting. setText repacks the label and container on each change,
 * so the centred origin follows the text's width.
 */
package com.synefen.onet.profile;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.IntAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.synefen.onet.TextFormat;

/**
 * Keeps two numbers: value is what is on screen now, and targetValue is where the latest change
 * ends.
 */
public class AnimatedNumberLabel extends WidgetGroup {
    private Container<Label> container;
    private int value;
    private int targetValue = 0;
    private int mode;


    /**
     * IntAction interpolates between its start and end as time passes; each frame this copies the
     * current integer into value and shows it, which gives the counting effect.
     */
    private IntAction counter = new IntAction() {


        @Override
        protected void update(float percent) {
            super.update(percent);
            value = getValue();
            setText(formatValue(value));
        }
    };

    /**
     * Scale pulse from the last animated change; kept so a newer change can stop it part-way.
     */
    private SequenceAction sequence;


    public AnimatedNumberLabel(final int points, Skin skin) {

        // The label starts with the formatted number, so the widget measures correctly before init
        // runs.
        container = new Container<>(new Label(formatValue(points), skin));

        init(points);
    }


    private void init(int points) {
        addActor(container);

        // Transform must be on, or the container's scale actions would have no visible effect.
        container.setTransform(true);
        targetValue = points;
        value = points;
        String labelText = formatValue(points);
        setText(labelText);
    }


    @Override
    public float getPrefHeight() {
        return container.getPrefHeight();
    }

    /**
     * Picks the formatter by mode: 1 uses formatBest, 2 uses formatLevel, and any other value uses
     * formatPoints.
     */
    protected String formatValue(int value) {
        if (mode == 1)
            return TextFormat.formatBest(value);
        else if (mode == 2)
            return TextFormat.formatLevel(value);
        return TextFormat.formatPoints(value);
    }

    public void setValue(int value) {
        // Always animates; the boolean passed here selects the counting branch of animateTo.
        animateTo(value, true);
    }


    public void animateTo(final int targetValue, boolean first) {
        // A repeat of the current target does nothing, so an animation already running toward it
        // is not restarted.
        if (this.targetValue == targetValue)
            return;

        // Both running actions are stopped first, so an old counter cannot keep writing stale
        // numbers over the new ones.
        container.removeAction(counter);
        if (sequence != null)
            container.removeAction(sequence);


        if (!first) {

            this.targetValue = targetValue;
            // No animation here: the text jumps straight to the new number.
            setText(formatValue(targetValue));
        } else {
            // Counting starts from the previous target, not from whatever number a stopped count
            // had reached; for example, going from 100 toward 200 and then receiving 300 counts
            // from 200 to 300.
            value = this.targetValue;
            this.targetValue = targetValue;
            // Reset clears the counter's earlier run so it begins again from zero elapsed time.
            counter.reset();
            counter.setStart(value);
            counter.setEnd(targetValue);
            counter.setDuration(1);

            // Grows to 1.2 times over half a second and shrinks back over the next half, ending
            // together with the one-second count.
            container.addAction(sequence = Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.5f), Actions.scaleTo(1f, 1f, 0.5f)));


            container.addAction(counter);
            setText(formatValue(value));
        }


    }

    @Override
    public void layout() {
        super.layout();

        // Centres the container inside this group; both sizes come from the last pack in setText.
        container.setPosition((getWidth() - container.getWidth()) / 2, (getHeight() - container.getHeight()) / 2);
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);

        // Passes the tint on to the container as well.
        container.setColor(color);
    }


    public void setText(String text) {
        container.getActor().setText(text);
        container.getActor().pack();
        container.pack();
        // The origin is set after packing so it is the centre of the new size, which keeps the
        // scale pulse centred.
        container.setOrigin(Align.center);
    }
}
