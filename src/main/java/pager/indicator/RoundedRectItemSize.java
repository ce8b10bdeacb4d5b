/*
 * Immutable. PagerIndicatorController.scrollTo builds one per item from the animator's shape,
 * copying its width and height and using radius 0 unless that shape is a Bounds.
 */
package pager.indicator;

/**
 * The size of a rounded-rectangle indicator item: its width, height and corner radius.
 */
public final class RoundedRectItemSize extends IndicatorItemSize {
    public final float itemWidth;
    public final float itemHeight;
    public final float cornerRadius;

    public RoundedRectItemSize(float itemWidth, float itemHeight, float cornerRadius) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.cornerRadius = cornerRadius;
    }
}
