/*
 * Two abstract getters that subclasses fill in; the size comes back as an ItemSize.
 */
package shader;

import shape.ItemSize;

/**
 * The shape of an indicator item: its colour and its size.
 */
public abstract class ShaderSource {
    /**
     * The item's colour.
     */
    public abstract int getColor();

    public abstract ItemSize getItemSize();
}
