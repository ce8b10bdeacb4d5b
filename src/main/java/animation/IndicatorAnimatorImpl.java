/*
 * Computes where and how to draw the active page indicator from shader settings and scroll state.
 * The caller pushes state through setItemWidth, setOffset and setScrollProgress, then calls
 * calculateRect, which writes into one reused RectF. Type 0 slides the whole indicator by
 * scrollProgress times offset. Any other type stretches it, moving the leading edge during the
 * first half of progress and the trailing edge during the second. Colour, stroke and shape come
 * from styleParams.shaderSource, with stroke values only for ScaledShader.
 */
package animation;

import android.graphics.RectF;

import shape.ItemSize;

import shader.ShaderSource;

import base.InvalidArgument;

import pager.indicator.Bounds;
import pager.indicator.IndicatorStyle;
import pager.indicator.ScaledShader;
import pager.indicator.SolidShader;

import util.Checks;

public final class IndicatorAnimatorImpl implements IndicatorAnimator {

    public final int animationType;
    public final IndicatorStyle styleParams;
    public final ItemSize indicatorShape;
    /**
     * Last value from setScrollProgress; calculateRect scales offset by it.
     */
    public float scrollProgress;
    /**
     * Shared result of calculateRect; each call overwrites it, so a caller that keeps the box must
     * copy it.
     */
    public final RectF rect;

    /**
     * Distance the indicator travels for one page; set through setOffset and 0 until then.
     */
    public float offset;

    /**
     * A value of 0 makes calculateRect use the active shape's width instead.
     */
    public float itemWidth;

    /**
     * Type 1 and every other type run identical setup. A SolidShader supplies its shape as is. A
     * ScaledShader gets a copy of its bounds grown by its stroke width on both axes.
     */
    public IndicatorAnimatorImpl(IndicatorStyle styleParams,int animationType) {
        this.animationType = animationType;
        if (animationType != 1) {
            Checks.checkParameter(styleParams, "styleParams");
            this.styleParams = styleParams;
            RectF rect = new RectF();
            this.rect = rect;
            ShaderSource style = this.styleParams.shaderSource;
            ItemSize shape;

            if (style instanceof SolidShader) {
                shape = ((SolidShader) style).shape;
            } else {
                if (!(style instanceof ScaledShader)) {
                    // Any shader other than SolidShader or ScaledShader is rejected when the
                    // animator is built.
                    throw new InvalidArgument(4);
                }


                ScaledShader scaledShader = (ScaledShader) style;
                Bounds bounds = scaledShader.bounds;
                // Example: bounds of 10 x 6 with stroke width 4 give a 14 x 10 shape.
                shape = Bounds.copyWith(bounds, bounds.width + scaledShader.strokeWidth, bounds.height + scaledShader.strokeWidth, 4);
            }

            indicatorShape = shape;

        } else {
            Checks.checkParameter(styleParams, "styleParams");
            this.styleParams = styleParams;
            RectF rect = new RectF();
            this.rect = rect;
            ShaderSource style = this.styleParams.shaderSource;
            ItemSize shape;

            if (style instanceof SolidShader) {
                shape = ((SolidShader) style).shape;
            } else {
                if (!(style instanceof ScaledShader)) {
                    throw new InvalidArgument(4);
                }


                ScaledShader scaledShader = (ScaledShader) style;
                Bounds bounds = scaledShader.bounds;
                shape = Bounds.copyWith(bounds, bounds.width + scaledShader.strokeWidth, bounds.height + scaledShader.strokeWidth, 4);
            }

            indicatorShape = shape;
        }

    }

    @Override
    public void setOffset(float offset) {
        switch (this.animationType) {
            case 0:
                this.offset = offset;
                break;
            default:
                this.offset = offset;
        }

    }

    @Override
    public int getStrokeColor(int position) {
        switch (this.animationType) {
            case 0:
                ShaderSource source = this.styleParams.shaderSource;
                // getClass throws NullPointerException when the shader is null, before the type
                // test runs.
                source.getClass();
                // Styles that are not ScaledShader have no stroke, so 0 is returned.
                return source instanceof ScaledShader ? ((ScaledShader) source).strokeColor : 0;
            default:
                ShaderSource otherSource = this.styleParams.shaderSource;
                otherSource.getClass();
                return otherSource instanceof ScaledShader ? ((ScaledShader) otherSource).strokeColor : 0;
        }


    }

    @Override
    public RectF calculateRect(float coordinate, float position, float totalLength, boolean isRtl) {
        switch (this.animationType) {
            case 0:
                float line;
                if (this.itemWidth == 0.0F) {
                    line = this.styleParams.activeShape.getItemSize().getWidth();
                } else {
                    line = this.itemWidth;
                }

                float left;
                float offset1;
                float offset2;
                if (isRtl) {
                    offset1 = this.offset;
                    offset2 = this.scrollProgress * offset1;
                    // RTL mirrors the move: both edges shift left by the same clamped amount.
                    left = coordinate - (offset2 > offset1 ? offset1 : offset2);
                    this.rect.left = left - line / 2.0F;
                    offset2 = coordinate - (offset2 < 0.0F ? 0.0F : offset2);
                } else {
                    offset1 = this.offset;
                    offset2 = this.scrollProgress * offset1;
                    // Both edges shift by scrollProgress times offset, clamped to 0..offset. For
                    // example, offset 20, progress 0.5, coordinate 50 and width 10 give left 55
                    // and right 65.
                    left = coordinate + (offset2 < 0.0F ? 0.0F : offset2);
                    this.rect.left = left - line / 2.0F;
                    offset2 = coordinate + (offset2 > offset1 ? offset1 : offset2);
                }

                this.rect.right = offset2 + line / 2.0F;
                // Height always comes from the active shape, centred on position, whatever
                // itemWidth is.
                this.rect.top = position - this.styleParams.activeShape.getItemSize().getHeight() / 2.0F;
                this.rect.bottom = position + this.styleParams.activeShape.getItemSize().getHeight() / 2.0F;
                // Shifts the box back inside 0..totalLength, left edge first. The right check runs
                // after it, so a box wider than totalLength ends flush with the right edge.
                if (this.rect.left < 0.0F) {
                    this.rect.offset(-this.rect.left, 0.0F);
                }

                if (this.rect.right > totalLength) {
                    this.rect.offset(-(this.rect.right - totalLength), 0.0F);
                }

                return this.rect;
            default:
                float line2;
                if (this.itemWidth == 0.0F) {
                    line2 = this.styleParams.activeShape.getItemSize().getWidth();
                } else {
                    line2 = this.itemWidth;
                }

                this.rect.top = position - this.styleParams.activeShape.getItemSize().getHeight() / 2.0F;
                float right;
                float left1;
                float offsetValue;
                float progressValue;
                if (isRtl) {
                    offsetValue = this.offset;
                    progressValue = this.scrollProgress;
                    // In RTL the right edge is the trailing one, so it moves left only after
                    // progress passes 0.5.
                    float trailing = (progressValue - 0.5F) * offsetValue * 2.0F;
                    right = coordinate - (trailing < 0.0F ? 0.0F : trailing) + line2 / 2.0F;
                    this.rect.right = right;
                    float leading = progressValue * offsetValue * 2.0F;
                    left1 = coordinate - (leading > offsetValue ? offsetValue : leading);
                } else {
                    offsetValue = this.offset;
                    progressValue = this.scrollProgress;
                    // The leading edge moves at twice the rate and reaches offset at progress 0.5;
                    // the trailing edge starts at 0.5 and reaches offset at 1. For example, with
                    // offset 20, coordinate 50 and width 10, progress 0.25 gives 45..65, 0.75
                    // gives 55..75 and 1 gives 65..75.
                    float leading = offsetValue * progressValue * 2.0F;
                    right = (leading > offsetValue ? offsetValue : leading) + coordinate + line2 / 2.0F;
                    this.rect.right = right;
                    float trailing = (progressValue - 0.5F) * offsetValue * 2.0F;
                    left1 = coordinate + (trailing < 0.0F ? 0.0F : trailing);
                }
                this.rect.left = left1 - line2 / 2.0F;

                this.rect.bottom = position + this.styleParams.activeShape.getItemSize().getHeight() / 2.0F;
                // Same clamping as type 0.
                if (this.rect.left < 0.0F) {
                    this.rect.offset(-this.rect.left, 0.0F);
                }

                if (this.rect.right > totalLength) {
                    this.rect.offset(-(this.rect.right - totalLength), 0.0F);
                }

                return this.rect;
        }


    }

    @Override
    public void setItemWidth(float itemWidth) {
        switch (this.animationType) {
            case 0:
                this.itemWidth = itemWidth;
                break;
            default:
                this.itemWidth = itemWidth;

        }


    }

    @Override
    public void setScrollProgress(float scrollProgress, int currentPosition) {
        switch (this.animationType) {
            case 0:
                this.scrollProgress = scrollProgress;
                break;
            default:
                this.scrollProgress = scrollProgress;

        }

    }


    @Override
    public int getColor(int position) {
        switch (this.animationType) {
            case 0:
                // The fill colour comes from the shader, and position is ignored.
                return this.styleParams.shaderSource.getColor();
            default:
                return this.styleParams.shaderSource.getColor();
        }
    }

    @Override
    public float getStrokeWidth(int position) {
        switch (this.animationType) {
            case 0:
                ShaderSource source = this.styleParams.shaderSource;
                source.getClass();
                // Stroke width is also 0 for SolidShader; the constructor grows only ScaledShader
                // bounds by it.
                return source instanceof ScaledShader ? ((ScaledShader) source).strokeWidth : 0.0F;
            default:
                ShaderSource otherSource = this.styleParams.shaderSource;
                otherSource.getClass();
                return otherSource instanceof ScaledShader ? ((ScaledShader) otherSource).strokeWidth : 0.0F;
        }
    }

    @Override
    public ItemSize getIndicatorShape(int position) {
        // The same shape for every position, fixed in the constructor.
        return this.indicatorShape;
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {

    }
}
