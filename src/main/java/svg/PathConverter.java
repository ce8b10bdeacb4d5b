/*
 * Parses the path data once, in the constructor, with AndroidX PathParser and keeps the resulting
 * Path for later use.
 */
package svg;

import android.graphics.Path;

import androidx.core.graphics.PathParser;

/**
 * SVG path data made into a Path.
 */
public final class PathConverter {
    public final Path path;

    public PathConverter(String pathData) {
        this.path = PathParser.createPathFromPathData(pathData);
    }
}
