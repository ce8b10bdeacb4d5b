package svg;

import java.util.List;

/**
 * An element that holds child nodes.
 */
public interface FilePair {
    List getChildren();

    void addChild(SvgNode child) throws SvgParseException;
}
