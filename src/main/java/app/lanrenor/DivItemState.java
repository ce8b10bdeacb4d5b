/*
 * Bundles the parts of one animated item: an anchor point, a general value source, two scaled
 * sources and five float sources. All nine are set once in the constructor, stored without null
 * checks, and exposed as public final fields for callers to read directly. The class fills the
 * animation-factory role, but createAnimation returns null for any drawable and layer, so the
 * fields are all it provides.
 */
package app.lanrenor;

import animation.AnimationFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.layer.BaseLayer;
import tabs.AnchorPoint;

public final class DivItemState implements AnimationFactory {
    public final AnchorPoint anchorPoint;
    public final ValueSource valueSource;
    public final ScaledValueSource firstScaled;
    public final FloatValueSource firstFloat;
    public final ScaledValueSource secondScaled;
    public final FloatValueSource secondFloat;
    public final FloatValueSource thirdFloat;
    public final FloatValueSource fourthFloat;
    public final FloatValueSource fifthFloat;

    public DivItemState(AnchorPoint anchorPoint, ValueSource valueSource, ScaledValueSource firstScaled, FloatValueSource firstFloat, ScaledValueSource secondScaled, FloatValueSource secondFloat, FloatValueSource thirdFloat, FloatValueSource fourthFloat, FloatValueSource fifthFloat) {
        this.anchorPoint = anchorPoint;
        this.valueSource = valueSource;
        this.firstScaled = firstScaled;
        this.firstFloat = firstFloat;
        this.secondScaled = secondScaled;
        this.secondFloat = secondFloat;
        this.thirdFloat = thirdFloat;
        this.fourthFloat = fourthFloat;
        this.fifthFloat = fifthFloat;
    }

    @Override
    public final Content createAnimation(LottieDrawable drawable, BaseLayer layer) {
        return null;
    }
}
