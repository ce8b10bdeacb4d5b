/*
 * Subclasses supply both dimensions as floats; no unit is fixed here.
 */
package shape;

/**
 * A width and a height.
 */
public abstract class ItemSize {
    public abstract float getWidth();

    public abstract float getHeight();
}
