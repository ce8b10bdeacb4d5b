/*
 * A mutable box. The copy constructor copies four primitive floats, so a copy and its source
 * change independently.
 */
package svg;

/**
 * A box: origin and size.
 */
public final class Argument {
    public float x;
    public float y;
    public float width;
    public float height;

    public Argument(Argument other) {
        this.x = other.x;
        this.y = other.y;
        this.width = other.width;
        this.height = other.height;
    }
}
