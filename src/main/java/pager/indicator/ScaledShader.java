package pager.indicator;

import shape.ItemSize;

import shader.ShaderSource;

/**
 * A rounded-rectangle item with an outline: spacing is the outline's width and itemCount its
 * colour.
 */
public final class ScaledShader extends ShaderSource {
    public final int color;
    public final Bounds bounds;
    public final float spacing;
    public final int itemCount;

    public ScaledShader(int color, Bounds bounds, float spacing, int itemCount) {
        this.color = color;
        this.bounds = bounds;
        this.spacing = spacing;
        this.itemCount = itemCount;
    }

    @Override
    public int getPageCount() {
        return color;
    }

    @Override
    public ItemSize getItemSize() {
        return bounds;
    }
}
