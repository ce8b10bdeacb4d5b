/*
 * draw receives a ready rectangle, while drawItem gets a centre point and builds the rectangle
 * from the item size.
 */
package app.indicator.draw

import android.graphics.Canvas
import android.graphics.RectF
import pager.indicator.IndicatorItemSize

/**
 * Draws a pager indicator: each item at its centre, and the selected item in a given rectangle.
 */
interface IndicatorDrawer {
    fun draw(canvas: Canvas, rectF: RectF)

    fun drawItem(canvas: Canvas, x: Float, y: Float, initialSize: IndicatorItemSize, color: Int, strokeWidth: Float, strokeColor: Int)
}
