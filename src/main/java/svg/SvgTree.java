/*
 * Holds the root element and searches the tree under it by id. findById starts a recursive
 * pre-order walk: a node is tested before its children, and children in list order, so the first
 * match in document order is returned.
 */
package svg;

/**
 * A parsed SVG, from its root element down.
 */
public final class SvgTree {
    public final StyledNode root;

    public SvgTree(StyledNode root) {
        this.root = root;
    }

    /**
     * The first element, depth first from the root, whose id is id; null when none has it.
     */
    public StyledNode findById(String id) {
        return find(root, id);
    }

    private static StyledNode find(StyledNode node, String id) {
        // The call is id.equals, so a node with a null id never matches, while a null id argument
        // throws NullPointerException.
        if (id.equals(node.id)) {
            return node;
        }
        // Only containers are searched below; a child that is not a StyledNode is skipped together
        // with everything under it.
        if (node instanceof ContainerNode) {
            for (Object child : ((ContainerNode) node).getChildren()) {
                if (child instanceof StyledNode) {
                    StyledNode found = find((StyledNode) child, id);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }
}
