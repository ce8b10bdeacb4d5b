/*
 * Immutable value object: all four properties are final and set once, and size supplies the width,
 * height and corner radius together.
 */
package pager.indicator;

/**
 * A rounded-rectangle indicator item: its colour, its size, and an outline of strokeWidth and
 * strokeColor.
 */
public final class RoundedRectShape {
    public final int color;
    public final RoundedRectItemSize size;
    public final float strokeWidth;
    public final int strokeColor;

    public RoundedRectShape(int color, RoundedRectItemSize size, float strokeWidth, int strokeColor) {
        this.color = color;
        this.size = size;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
    }
}
