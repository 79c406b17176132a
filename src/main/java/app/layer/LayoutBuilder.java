/*
 * Positions and sizes a scene2d actor by tying its left (start), right (end), top and bottom edges
 * to points on reference actors, or on the stage when a reference is null. Builders are pooled:
 * obtain takes one with target and stage set, chained setters record a reference, anchor and
 * offset per edge, and apply runs applyLayout and then frees the builder. A later setter for the
 * same edge overwrites the earlier one. reset returns every edge to Anchor.None, which applyLayout
 * ignores.
 */
package app.layer;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class LayoutBuilder implements Pool.Poolable {

    private Actor target;
    private Stage stage;

    /**
     * Calling reset gives a new builder the same unanchored state a pooled one has after being
     * freed.
     */
    private LayoutBuilder() {
        reset();
    }

    /**
     * Resizes the target at once rather than at apply; the centering setters read this size when
     * they are called.
     */
    public LayoutBuilder setSize(float width, float height) {
        this.target.setSize(width, height);
        return this;
    }

    public LayoutBuilder setStage(Stage stage) {
        this.stage = stage;
        return this;
    }

    public LayoutBuilder alignTop(Actor actor) {
        return alignTopBy(actor, 0f);
    }

    /**
     * The target's top edge goes to the reference's top edge; y grows upward, so a positive offset
     * moves it up.
     */
    public LayoutBuilder alignTopBy(Actor actor, float by) {
        this.topRef = actor;
        topAnchor = Anchor.Top;
        topOffset = by;
        return this;
    }

    public LayoutBuilder setWidth(float width) {
        this.target.setWidth(width);
        return this;
    }

    /**
     * The target's bottom edge goes to the reference's top edge, so the target sits above it, with
     * by as the gap.
     */
    public LayoutBuilder aboveBy(Actor actor, float by) {
        this.bottomRef = actor;
        this.bottomAnchor = Anchor.Top;
        this.bottomOffset = by;
        return this;
    }

    /**
     * Each edge has a reference actor (null means the stage), an anchor point on it and an offset
     * that is added in stage units.
     */
    private Actor startRef;
    private Actor topRef;
    private Actor endRef;
    private Actor bottomRef;

    private float startOffset;
    private float topOffset;
    private float endOffset;
    private float bottomOffset;

    private Anchor startAnchor;
    private Anchor topAnchor;
    private Anchor endAnchor;
    private Anchor bottomAnchor;

    /**
     * Left, Right and Center are read only for start and end, and Top, Bottom and Center only for
     * top and bottom; any other value, None included, leaves that edge unset.
     */
    public enum Anchor {
        None,
        Left,
        Top,
        Right,
        Bottom,
        Center
    }

    public LayoutBuilder setTarget(Actor target) {
        this.target = target;
        return this;
    }

    public LayoutBuilder below(Actor topRef) {
        return belowBy(topRef, 0);
    }

    /**
     * The target's top edge goes to the reference's bottom edge; a negative offset leaves a gap
     * under the reference.
     */
    public LayoutBuilder belowBy(Actor topRef, float by) {
        this.topRef = topRef;
        topAnchor = Anchor.Bottom;
        topOffset = by;
        return this;
    }

    public LayoutBuilder alignBottom(Actor bottomRef) {
        return alignBottomBy(bottomRef, 0);
    }

    public LayoutBuilder alignBottomBy(Actor bottomRef, float by) {
        this.bottomRef = bottomRef;
        this.bottomAnchor = Anchor.Bottom;
        this.bottomOffset = by;
        return this;
    }

    public LayoutBuilder center(Actor ref) {
        return centerBy(ref, 0);
    }

    /**
     * The same offset is used on both axes.
     */
    public LayoutBuilder centerBy(Actor ref, float by) {
        return centerWithOffsets(ref, by, by);
    }

    public LayoutBuilder centerWithOffsets(Actor ref, float xOffset, float yOffset) {
        // Both calls read the target's current size, so the target and its size must be set first.
        return centerXBy(ref, xOffset).centerYBy(ref, yOffset);
    }

    public LayoutBuilder centerX(Actor ref) {
        return centerXBy(ref, 0f);
    }

    /**
     * The left edge is anchored to the reference's center minus half the target's width, so the
     * target's center lands there. For example, a reference center at x 200, a width of 50 and by
     * 0 give an offset of -25 and a left edge at 175.
     */
    public LayoutBuilder centerXBy(Actor ref, float by) {
        this.startRef = ref;
        startAnchor = Anchor.Center;
        startOffset = by - target.getWidth() / 2;
        return this;
    }

    public LayoutBuilder centerY(Actor ref) {
        return centerYBy(ref, 0f);
    }

    /**
     * This uses the bottom edge, so adding a top anchor as well makes applyLayout stretch the
     * height rather than center.
     */
    public LayoutBuilder centerYBy(Actor ref, float by) {
        bottomRef = ref;
        bottomAnchor = Anchor.Center;
        bottomOffset = by - target.getHeight() / 2;
        return this;
    }

    public LayoutBuilder setHeight(float height) {
        target.setHeight(height);
        return this;
    }


    public LayoutBuilder apply() {
        return applyMaybeFree(true);
    }

    /**
     * With freeAfterApply true the returned builder is already reset and back in the pool, so
     * further chaining is only sound when false is passed.
     */
    public LayoutBuilder applyMaybeFree(boolean freeAfterApply) {
        applyLayout(target, stage, startRef, topRef, endRef, bottomRef, startAnchor, topAnchor, endAnchor, bottomAnchor, startOffset, topOffset, endOffset, bottomOffset);
        if (freeAfterApply) {
            release();
        }
        return this;
    }


    public static LayoutBuilder obtain(Actor target, Stage stage) {
        return Pools.obtain(LayoutBuilder.class)
                .setTarget(target).setStage(stage);
    }

    /**
     * Works in stage coordinates. Each set edge's point on its reference is converted with
     * localToStageCoordinates, or taken from the stage's bounds, then the offset is added. The
     * result is converted into the parent's local space before x or y is set. stage is read only
     * for edges whose reference is null.
     */
    public static void applyLayout(Actor target, Stage stage,
            Actor startRef, Actor topRef, Actor endRef, Actor bottomRef,
            Anchor startAnchor, Anchor topAnchor, Anchor endAnchor, Anchor bottomAnchor,
            float startOffset, float topOffset, float endOffset, float bottomOffset) {

        // A single pooled vector serves every conversion below and is freed at the end.
        Vector2 v2 = Pools.obtain(Vector2.class);

        boolean hasLeft = false, hasRight = false, hasTop = false, hasBottom = false;

        float left = 0, right = 0, top = 0, bottom = 0;

        // The local point (0, 0) is a reference's bottom-left corner, and its width gives the
        // right side. Stage points need no conversion.
        if (startAnchor == Anchor.Left) {
            if (startRef != null) {
                v2.set(0, 0);
                startRef.localToStageCoordinates(v2);
            } else {
                v2.set(0, 0);
            }
            v2.add(startOffset, 0);
            left = v2.x;
            hasLeft = true;
        } else if (startAnchor == Anchor.Right) {
            if (startRef != null) {
                v2.set(startRef.getWidth(), 0);
                startRef.localToStageCoordinates(v2);
            } else {
                v2.set(stage.getWidth(), 0);
            }
            v2.add(startOffset, 0);
            left = v2.x;
            hasLeft = true;
        } else if (startAnchor == Anchor.Center) {
            if (startRef != null) {
                v2.set(startRef.getWidth() / 2, 0);
                startRef.localToStageCoordinates(v2);
            } else {
                v2.set(stage.getWidth() / 2, 0);
            }
            v2.add(startOffset, 0);
            left = v2.x;
            hasLeft = true;
        }

        if (endAnchor == Anchor.Left) {
            if (endRef != null) {
                v2.set(0, 0);
                endRef.localToStageCoordinates(v2);
            } else {
                v2.set(0, 0);
            }
            v2.add(endOffset, 0);
            right = v2.x;
            hasRight = true;
        } else if (endAnchor == Anchor.Right) {
            if (endRef != null) {
                v2.set(endRef.getWidth(), 0);
                endRef.localToStageCoordinates(v2);
            } else {
                v2.set(stage.getWidth(), 0);
            }
            v2.add(endOffset, 0);
            right = v2.x;
            hasRight = true;
        } else if (endAnchor == Anchor.Center) {
            if (endRef != null) {
                v2.set(endRef.getWidth() / 2, 0);
                endRef.localToStageCoordinates(v2);
            } else {
                v2.set(stage.getWidth() / 2, 0);
            }
            v2.add(endOffset, 0);
            right = v2.x;
            hasRight = true;
        }

        // Because y grows upward, Top is the reference's height and Bottom is 0.
        if (topAnchor == Anchor.Top) {
            if (topRef != null) {
                v2.set(0, topRef.getHeight());
                topRef.localToStageCoordinates(v2);
            } else {
                v2.set(0, stage.getHeight());
            }
            v2.add(0, topOffset);
            top = v2.y;
            hasTop = true;
        } else if (topAnchor == Anchor.Bottom) {
            if (topRef != null) {
                v2.set(0, 0);
                topRef.localToStageCoordinates(v2);
            } else {
                v2.set(0, 0);
            }
            v2.add(0, topOffset);
            top = v2.y;
            hasTop = true;
        } else if (topAnchor == Anchor.Center) {
            if (topRef != null) {
                v2.set(0, topRef.getHeight() / 2);
                topRef.localToStageCoordinates(v2);
            } else {
                v2.set(0, stage.getHeight() / 2);
            }
            v2.add(0, topOffset);
            top = v2.y;
            hasTop = true;
        }

        if (bottomAnchor == Anchor.Top) {
            if (bottomRef != null) {
                v2.set(0, bottomRef.getHeight());
                bottomRef.localToStageCoordinates(v2);
            } else {
                v2.set(0, stage.getHeight());
            }
            v2.add(0, bottomOffset);
            bottom = v2.y;
            hasBottom = true;
        } else if (bottomAnchor == Anchor.Bottom) {
            if (bottomRef != null) {
                v2.set(0, 0);
                bottomRef.localToStageCoordinates(v2);
            } else {
                v2.set(0, 0);
            }
            v2.add(0, bottomOffset);
            bottom = v2.y;
            hasBottom = true;
        } else if (bottomAnchor == Anchor.Center) {
            if (bottomRef != null) {
                v2.set(0, bottomRef.getHeight() / 2);
                bottomRef.localToStageCoordinates(v2);
            } else {
                v2.set(0, stage.getHeight() / 2);
            }
            v2.add(0, bottomOffset);
            bottom = v2.y;
            hasBottom = true;
        }


        Actor parent = target.getParent();
        // With both horizontal edges the width is right minus left. For example, left 100 and
        // right 300 give a width of 200, with x placed at 100 in parent space.
        if (hasLeft && hasRight) {
            target.setWidth(right - left);
            if (parent != null) {
                v2.set(left, 0);
                parent.stageToLocalCoordinates(v2);
                target.setX(v2.x);
            } else {
                target.setX(left);
            }
        } else if (hasLeft) {
            if (parent != null) {
                v2.set(left, 0);
                parent.stageToLocalCoordinates(v2);
                target.setX(v2.x);
            } else {
                target.setX(left);
            }
        } else if (hasRight) {
            if (parent != null) {
                v2.set(right - target.getWidth(), 0);
                parent.stageToLocalCoordinates(v2);
                target.setX(v2.x);
            } else {
                target.setX(right - target.getWidth());
            }
        }

        // Vertically, bottom wins whenever it is set, and a top edge alone keeps the height,
        // giving y at top minus height.
        if (hasTop && hasBottom) {
            target.setHeight(top - bottom);
            if (parent != null) {
                v2.set(0, bottom);
                parent.stageToLocalCoordinates(v2);
                target.setY(v2.y);
            } else {
                target.setY(bottom);
            }
        } else if (hasBottom) {
            if (parent != null) {
                v2.set(0, bottom);
                parent.stageToLocalCoordinates(v2);
                target.setY(v2.y);
            } else {
                target.setY(bottom);
            }
        } else if (hasTop) {
            if (parent != null) {
                v2.set(0, top - target.getHeight());
                parent.stageToLocalCoordinates(v2);
                target.setY(v2.y);
            } else {
                target.setY(top - target.getHeight());
            }
        }

        Pools.free(v2);
    }

    /**
     * Pools.free calls this through Poolable, and the constructor also calls it.
     */
    @Override
    public void reset() {
        target = null;
        stage = null;
        startRef = topRef = endRef = bottomRef = null;
        startOffset = topOffset = endOffset = bottomOffset = 0;
        bottomAnchor = endAnchor = topAnchor = startAnchor = Anchor.None;
    }

    public void release() {
        Pools.free(this);
    }

    public LayoutBuilder alignLeft(Actor ref) {
        return alignLeftBy(ref, 0);
    }

    /**
     * The target's left edge goes to the reference's left edge, moved right by a positive offset.
     */
    public LayoutBuilder alignLeftBy(Actor ref, float by) {
        this.startRef = ref;
        this.startAnchor = Anchor.Left;
        this.startOffset = by;
        return this;
    }

    /**
     * The target's right edge goes to the reference's left edge, so the target sits to its left.
     */
    public LayoutBuilder leftOfBy(Actor ref, float by) {
        this.endRef = ref;
        this.endAnchor = Anchor.Left;
        this.endOffset = by;
        return this;
    }

    public LayoutBuilder insideRight(Actor ref) {
        return insideRightBy(ref, 0);
    }

    /**
     * The target's right edge goes to the reference's right edge, keeping the target inside it
     * when both edges are set.
     */
    public LayoutBuilder insideRightBy(Actor ref, float by) {
        this.endRef = ref;
        this.endAnchor = Anchor.Right;
        this.endOffset = by;
        return this;
    }

    public LayoutBuilder rightOf(Actor ref) {
        return rightOfBy(ref, 0);
    }

    /**
     * The target's left edge goes to the reference's right edge, so the target starts just past
     * it.
     */
    public LayoutBuilder rightOfBy(Actor ref, float by) {
        this.startRef = ref;
        this.startAnchor = Anchor.Right;
        this.startOffset = by;
        return this;
    }
}
