package core;

import shape.ItemSize;

/**
 * The size of an indicator item.
 */
public abstract class CoroutineBuilders extends ItemSize {
    public abstract float getWidth();

    public abstract float getHeight();
}
