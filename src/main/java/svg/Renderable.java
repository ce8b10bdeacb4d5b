/*
 * Styled node that may also reference a clip path, null when absent.
 */
package svg;

public abstract class Renderable extends StyledNode {
    public Argument clipPath = null;
}
