/*
 * Immutable width, height and corner radius of an indicator item. Width and height are read
 * through ItemSize's getters.
 */
package pager.indicator;

import shape.ItemSize;

/**
 * The size of a rounded-rectangle indicator item.
 */
public final class Bounds extends ItemSize {
    public final float width;
    public final float height;
    public final float cornerRadius;

    public Bounds(float width, float height, float cornerRadius) {
        this.width = width;
        this.height = height;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    /**
     * A copy of bounds with the given width and height and the same corner radius; defaults marks
     * the arguments the caller left out, and the corner radius is always taken from bounds.
     */
    public static Bounds copyWith(Bounds bounds, float width, float height, int defaults) {
        // For example, copyWith(b, 20, 8, 0) on a b that is 10 by 8 with radius 4 gives 20 by 8
        // with radius 4, whatever defaults holds.
        return new Bounds(width, height, bounds.cornerRadius);
    }
}
