/*
 * Lets a parser hand a parsed transform matrix to any element that accepts one.
 */
package svg;

import android.graphics.Matrix;

/**
 * An element that carries a transform.
 */
public interface Transformable {
    void setTransform(Matrix matrix);
}
