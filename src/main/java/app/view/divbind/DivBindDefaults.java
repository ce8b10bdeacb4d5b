/*
 * Holds one shared Lottie keyframe, so every path source without its own reuses the same instance.
 */
package app.view.divbind;

import android.graphics.PointF;

import com.airbnb.lottie.value.Keyframe;

public final class DivBindDefaults {
    /**
     * The keyframe a path value source holds when it is given none: a still point at the origin.
     */
    public static final Keyframe FALLBACK = new Keyframe<>(new PointF(0f, 0f));
}
