package svg;

/**
 * An object of an SVG document, as text processing meets it.
 */
public abstract class Document {
    /**
     * The SVG the object belongs to.
     */
    public SvgTree document;
}
