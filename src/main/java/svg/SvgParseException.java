/*
 * A checked exception, so callers of ContainerNode.addChild must catch it or declare it.
 */
package svg;

/**
 * SVG markup that cannot be read, such as a child an element does not take.
 */
public final class SvgParseException extends Exception {
    public SvgParseException(String message) {
        super(message);
    }
}
