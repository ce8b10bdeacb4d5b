package app.lanrenor;

import java.util.Collections;
import com.airbnb.lottie.value.Keyframe;
import svg.Document;
import svg.TextRenderMode;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatablePathValue;

import java.util.Arrays;
import java.util.List;

import app.view.divbind.DivBindDefaults;

public abstract class AbstractValueSource implements ValueSource {
    public int mode;
    public final Object value;

    public AbstractValueSource(int mode) {
        this.mode = mode;
        // Mode 3 holds a one-element list with the fallback entry. Other modes hold a
        // StringBuilder, on which getKeyframes and isStatic throw ClassCastException.
        if (mode != 3) {
            this.value = new StringBuilder();
            return;
        }
        this.value = Collections.singletonList(DivBindDefaults.FALLBACK);
    }

    @Override
    public final String toString() {
        switch (mode) {
            // Only mode 0 lists values, and an empty list prints as an empty string.
            case 0: {
                StringBuilder builder = new StringBuilder();
                List values = (List) this.value;
                if (!values.isEmpty()) {
                    builder.append("values=");
                    builder.append(Arrays.toString(values.toArray()));
                }
                return builder.toString();
            }
            default:
                return super.toString();
        }
    }

    public AbstractValueSource(TextRenderMode renderMode) {
        // The render mode becomes the stored value, with mode 1.
        this(renderMode, 1);
    }

    public AbstractValueSource(Object value, int mode) {
        this.mode = mode;
        this.value = value;
    }

    public boolean accepts(Document document) {
        return true;
    }

    public abstract void processText(String value);

    /**
     * The animation of the held keyframes as a path value (mode 3 holds a still point at the
     * origin). A source that holds no list throws ClassCastException, as getKeyframes does.
     */
    @Override
    public BaseKeyframeAnimation createAnimation() {
        return new AnimatablePathValue((List) value).createAnimation();
    }

    @Override
    public final List getKeyframes() {
        return (List) value;
    }

    @Override
    public final boolean isStatic() {
        List values = (List) value;
        // True for no values or a single fixed entry. For example, [fixed] gives true and [fixed,
        // fixed] gives false.
        return values.isEmpty() || values.size() == 1 && ((Keyframe) values.get(0)).isStatic();
    }
}
