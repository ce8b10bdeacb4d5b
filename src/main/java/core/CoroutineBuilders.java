package core;

/**
 * The size of an indicator item.
 */
public abstract class CoroutineBuilders {
    public abstract float getWidth();

    public abstract float getHeight();
}
