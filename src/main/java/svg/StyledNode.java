/*
 * Base SVG node with id, visibility and style slots. toString gives the node name, which appears
 * in parse error messages.
 */
package svg;

import java.util.ArrayList;

public abstract class StyledNode extends SvgNode {
    public ArrayList children = null;
    public String id = null;
    public Boolean visible = null;
    public Style fill = null;
    public Style stroke = null;

    @Override
    public final String toString() {
        return getNodeName();
    }
}
