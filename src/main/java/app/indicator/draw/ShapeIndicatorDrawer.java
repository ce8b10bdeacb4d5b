/*
 * Draws indicator items as rounded rectangles with one fill paint and one stroke paint, set up
 * once and recoloured on each call. draw paints the active shape into the rectangle it is given.
 * drawItem centres a rectangle on a point using the item's size.
 */
package app.indicator.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import shape.ItemSize;
import pager.indicator.Bounds;
import pager.indicator.IndicatorStyle;
import pager.indicator.IndicatorItemSize;
import pager.indicator.RoundedRectItemSize;

/**
 * Draws filled items (a SolidShader style) as rounded rectangles, an outline over them where one
 * is given; the active item in the active shape's colour.
 */
public final class ShapeIndicatorDrawer implements IndicatorDrawer {
    public final IndicatorStyle style;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by drawItem for every item, so drawing allocates no rectangles.
     */
    public final RectF rect = new RectF();

    public ShapeIndicatorDrawer(IndicatorStyle style) {
        this.style = style;
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas, RectF rectF) {
        ItemSize size = style.activeShape.getItemSize();
        // Only a Bounds size has rounded corners; any other size draws square corners.
        float radius = size instanceof Bounds ? ((Bounds) size).cornerRadius : 0.0F;
        fillPaint.setColor(style.activeShape.getColor());
        canvas.drawRoundRect(rectF, radius, radius, fillPaint);
    }

    @Override
    public void drawItem(Canvas canvas, float x, float y, IndicatorItemSize initialSize, int color, float strokeWidth, int strokeColor) {
        // initialSize must be a RoundedRectItemSize; any other size fails the cast.
        RoundedRectItemSize size = (RoundedRectItemSize) initialSize;
        // Example: centre (50, 20) with a 10 by 6 item gives the rectangle (45, 17, 55, 23).
        rect.set(x - size.itemWidth / 2.0F, y - size.itemHeight / 2.0F, x + size.itemWidth / 2.0F, y + size.itemHeight / 2.0F);
        fillPaint.setColor(color);
        canvas.drawRoundRect(rect, size.cornerRadius, size.cornerRadius, fillPaint);
        // The outline is drawn over the fill only when both colour and width are non-zero. This
        // matches the zeros DefaultIndicatorAnimator returns without a ScaledShader.
        if (strokeColor != 0 && strokeWidth != 0.0F) {
            strokePaint.setColor(strokeColor);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(rect, size.cornerRadius, size.cornerRadius, strokePaint);
        }
    }
}
