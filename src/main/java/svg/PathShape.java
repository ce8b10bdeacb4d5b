/*
 * A plain holder: pathData and transform both start null, and the tag name it reports is path.
 */
package svg;

import android.graphics.Matrix;

/**
 * A path element: its path data (the d attribute) and its transform, if any.
 */
public final class PathShape extends StyledNode {
    public String pathData;
    public Matrix transform;

    @Override
    public final String getNodeName() {
        return "path";
    }
}
