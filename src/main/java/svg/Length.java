package svg;

/**
 * An SVG length attribute (a coordinate or a radius).
 */
public final class Length {
}
