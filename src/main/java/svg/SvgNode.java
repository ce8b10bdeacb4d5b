/*
 * Each concrete node class fixes its tag through getNodeName, for example path or stop.
 */
package svg;

/**
 * A node of an SVG document, named as in the markup.
 */
public abstract class SvgNode {
    public abstract String getNodeName();
}
