/*
 * Declares how a Lottie model turns into drawable content for a given drawable and layer.
 */
package animation;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.layer.BaseLayer;

/**
 * A model that makes the content drawn for it in a layer of a Lottie drawable.
 */
public interface AnimationFactory {
    Content createAnimation(LottieDrawable drawable, BaseLayer layer);
}
