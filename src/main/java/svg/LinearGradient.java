/*
 * The four endpoint lengths are public and mutable, and null until something sets them.
 */
package svg;

/**
 * Gradient along the line from (x1, y1) to (x2, y2).
 */
public final class LinearGradient extends Gradient {
    public Length x1;
    public Length x2;
    public Length y1;
    public Length y2;

    @Override
    public final String getNodeName() {
        return "linearGradient";
    }
}
