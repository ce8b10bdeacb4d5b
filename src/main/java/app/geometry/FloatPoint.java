/*
 * An immutable, serializable pair of float coordinates that the constructor sets once.
 */
package app.geometry;

import java.io.Serializable;

public final class FloatPoint implements Serializable {
    public final float xCoord;
    public final float yCoord;

    public FloatPoint(float xCoord, float yCoord) {
        this.xCoord = xCoord;
        this.yCoord = yCoord;
    }
}
