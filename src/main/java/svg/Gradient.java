/*
 * Base for gradient elements whose children can only be stops. addChild appends a GradientStop to
 * stops and rejects any other node with an SvgParseException that names it through toString.
 * getChildren returns the live stops list.
 */
package svg;

import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.List;

public abstract class Gradient extends StyledNode implements ContainerNode {
    public Boolean gradientUnitsSet;
    public Matrix gradientTransform;
    public String href;
    public int spreadMethod;
    public List stops = new ArrayList();

    @Override
    public final List getChildren() {
        return this.stops;
    }

    @Override
    public final void addChild(SvgNode svgNode) throws SvgParseException {
        if (svgNode instanceof GradientStop) {
            this.stops.add(svgNode);
            return;
        }
        throw new SvgParseException("Gradient elements cannot contain " + svgNode + " elements.");
    }
}
