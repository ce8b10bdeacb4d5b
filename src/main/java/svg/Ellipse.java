/*
 * SVG ellipse element with centre cx, cy and radii rx, ry.
 */
package svg;

public final class Ellipse extends FeatureElement {
    public Length cx;
    public Length cy;
    public Length rx;
    public Length ry;

    @Override
    public final String getNodeName() {
        return "ellipse";
    }
}
