/*
 * getChildren returns a raw List, so readers such as SvgTree.find check each element's type before
 * using it.
 */
package svg;

import java.util.List;

/**
 * An element that holds child nodes.
 */
public interface ContainerNode {
    List getChildren();

    void addChild(SvgNode child) throws SvgParseException;
}
