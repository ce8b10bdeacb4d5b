package app.lanrenor;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;

import java.util.List;

public interface ValueSource {
    BaseKeyframeAnimation getReference();

    List getValues();

    /**
     * Each implementation defines what counts as empty.
     */
    boolean isEmpty2();
}
