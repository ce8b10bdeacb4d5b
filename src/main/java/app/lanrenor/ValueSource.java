/*
 * Contract for keyframe values: list, static check and animation creation.
 */
package app.lanrenor;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

import java.util.List;

public interface ValueSource {
    BaseKeyframeAnimation createAnimation();

    List getKeyframes();

    boolean isStatic();
}
