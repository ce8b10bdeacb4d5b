/*
 * Gives only the tag name stop; its styling comes from StyledNode.
 */
package svg;

/**
 * A stop of a gradient, the only child a Gradient takes.
 */
public final class GradientStop extends StyledNode {
    @Override
    public final String getNodeName() {
        return "stop";
    }
}
