/*
 * Paints rounded-rectangle page indicator items onto a Canvas, each as a filled round rect with an
 * optional outline on top. Two Paint objects are reused across calls: one keeps the default fill
 * style and gets its color on each call, and the other is switched to stroke style in init. draw
 * paints the selected shape into a rect it is given, while drawItem builds its own rect centered
 * on a point and insets it for the stroke.
 */
package app.indicator.draw

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import pager.indicator.RoundedRectItemSize
import pager.indicator.RoundedRectShape
import pager.indicator.RoundedIndicatorStyle
import pager.indicator.IndicatorStyle
import pager.indicator.ScaledShader
import pager.indicator.IndicatorItemSize
import kotlin.math.ceil

internal class RoundedIndicatorDrawer(private val mIndicatorOptions: RoundedIndicatorStyle) : IndicatorDrawer {
    /**
     * The fill color is overwritten on every draw and drawItem call.
     */
    private val mRectFPaint: Paint = Paint()
    private val mStrokePaint: Paint
    /**
     * A scratch rect that each drawItem call rewrites completely.
     */
    private val mRectF: RectF = RectF()

    /**
     * For a style of outlined rounded rectangles: the selected item is drawn with the active
     * shape where that is a ScaledShader, else with the items' own.
     */
    constructor(style: IndicatorStyle) : this(
        ((style.activeShape as? ScaledShader) ?: (style.shader as ScaledShader)).let {
            // Copies the color, the bounds' width, height and corner radius, and the stroke width
            // and color into the one shape this drawer uses.
            RoundedIndicatorStyle(RoundedRectShape(it.color, RoundedRectItemSize(it.bounds.width, it.bounds.height, it.bounds.cornerRadius), it.strokeWidth, it.strokeColor))
        }
    )
    /**
     * Fills rectF with the selected shape's color and corner radius, then outlines it only when
     * both stroke color and width are nonzero; rectF is used as given, without the inset that
     * drawItem applies.
     */
    override fun draw(canvas: Canvas, rectF: RectF) {
        val shape = mIndicatorOptions.selectedShape
        mRectFPaint.color = mIndicatorOptions.selectedShape.color
        val size = shape.size
        canvas.drawRoundRect(rectF, size.cornerRadius, size.cornerRadius, mRectFPaint)
        val strokeColor = shape.strokeColor
        if (strokeColor != 0) {
            val strokeWidth = shape.strokeWidth
            if (strokeWidth != 0f) {
                mStrokePaint.color = strokeColor
                mStrokePaint.strokeWidth = strokeWidth
                canvas.drawRoundRect(rectF, size.cornerRadius, size.cornerRadius, mStrokePaint)
            }
        }
    }

    override fun drawItem(
        canvas: Canvas,
        x: Float,
        y: Float,
        initialSize: IndicatorItemSize,
        color: Int,
        strokeWidth: Float,
        strokeColor: Int
    ) {
        // Any size that is not a RoundedRectItemSize makes this cast throw ClassCastException.
        val size = initialSize as RoundedRectItemSize
        mRectFPaint.color = color
        // Centers an itemWidth-by-itemHeight box on (x, y), rounding each edge up; x=10, itemWidth=7
        // gives left 7, right 14.
        mRectF.left = ceil((x - size.itemWidth / 2f).toDouble()).toFloat()
        mRectF.top = ceil((y - size.itemHeight / 2f).toDouble()).toFloat()
        mRectF.right = ceil((x + size.itemWidth / 2f).toDouble()).toFloat()
        mRectF.bottom = ceil((y + size.itemHeight / 2f).toDouble()).toFloat()
        var bottom = mRectF.bottom
        // Inset by half the stroke so the border stays inside the item bounds
        if (strokeWidth > 0) {
            // With strokeWidth 2, left 7 and right 14 become 8 and 13.
            mRectF.left += strokeWidth / 2
            mRectF.top += strokeWidth / 2
            mRectF.right -= strokeWidth / 2
            bottom -= strokeWidth / 2
        }
        mRectF.bottom = bottom
        canvas.drawRoundRect(mRectF, size.cornerRadius, size.cornerRadius, mRectFPaint)
        // A zero stroke color or width leaves only the fill.
        if (strokeColor == 0 || strokeWidth == 0f) {
            return
        }
        mStrokePaint.color = strokeColor
        mStrokePaint.strokeWidth = strokeWidth
        canvas.drawRoundRect(mRectF, size.cornerRadius, size.cornerRadius, mStrokePaint)
    }

    /**
     * Runs after the property initializers, and also for the secondary constructor, because it
     * delegates to the primary one.
     */
    init {
        mStrokePaint = Paint()
        mStrokePaint.style = Paint.Style.STROKE
    }
}
