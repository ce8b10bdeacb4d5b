/*
 * Gives a pager indicator fixed geometry and colours, with no transition between pages.
 * calculateRect centres the active shape's size on the given coordinates. The colour, stroke and
 * item-size queries all read the style's shader source and ignore the item position. The scroll
 * and page callbacks are empty, so no state here changes as the pager moves.
 */
package animation;

import android.graphics.RectF;

import shape.ItemSize;
import pager.indicator.IndicatorStyle;
import pager.indicator.ScaledShader;
import shader.ShaderSource;

/**
 * No motion: the active shape sits on the current page's item and moves when a page is selected,
 * not while a scroll is under way. Colours, outline and item shape come from the style's shader.
 */
public final class DefaultIndicatorAnimator implements IndicatorAnimator {
    public final IndicatorStyle styleParams;
    /**
     * Reused on every calculateRect call, so a caller that keeps the previous result sees it
     * overwritten.
     */
    public final RectF rect = new RectF();

    public DefaultIndicatorAnimator(IndicatorStyle styleParams) {
        this.styleParams = styleParams;
    }

    @Override
    public RectF calculateRect(float coordinate, float position, float totalLength, boolean isRtl) {
        ItemSize size = styleParams.activeShape.getItemSize();
        // Example: coordinate 100 and item width 20 give left 90 and right 110; the height is
        // centred on position the same way.
        rect.left = coordinate - size.getWidth() / 2.0F;
        rect.right = coordinate + size.getWidth() / 2.0F;
        rect.top = position - size.getHeight() / 2.0F;
        rect.bottom = position + size.getHeight() / 2.0F;
        return rect;
    }

    @Override
    public int getStrokeColor(int position) {
        ShaderSource source = styleParams.shaderSource;
        // Only a ScaledShader carries an outline. Any other source yields colour 0, which
        // ShapeIndicatorDrawer.drawItem treats as no stroke.
        return source instanceof ScaledShader ? ((ScaledShader) source).strokeColor : 0;
    }

    @Override
    public int getColor(int position) {
        return styleParams.shaderSource.getColor();
    }

    @Override
    public float getStrokeWidth(int position) {
        ShaderSource source = styleParams.shaderSource;
        return source instanceof ScaledShader ? ((ScaledShader) source).strokeWidth : 0.0F;
    }

    @Override
    public void setScrollProgress(float positionOffset, int currentPosition) {
    }

    @Override
    public ItemSize getIndicatorShape(int position) {
        return styleParams.shaderSource.getItemSize();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
    }
}
