package app.core.lib.common.anim;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * Shared animation curves.
 */
public class Interpolators {
    /** The standard ease-in-out curve: quick start, long gentle end. */
    public static final Interpolator STANDARD = new PathInterpolator(0.4f, 0f, 0.2f, 1f);

    /** Enters fast and slows to a stop. */
    public static final Interpolator ENTER = new DecelerateInterpolator();

}
