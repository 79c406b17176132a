package app.core.anim;

import com.badlogic.gdx.math.Interpolation;

/**
 * The easings the game's move actions share.
 */
public class Easing {
    public static final Interpolation SLIDE = Interpolation.pow2Out;
    /**
     * swingOut overshoots past the target, then settles back.
     */
    public static final Interpolation showEase = Interpolation.swingOut;
    public static final Interpolation hideEase = Interpolation.pow2In;
}
