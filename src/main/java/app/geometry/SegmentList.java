/*
 * A serializable list of RangeIndex segments. get casts the entry at a position while holding the
 * object's lock.
 */
package app.geometry;

import java.io.Serializable;
import java.util.ArrayList;

public final class SegmentList implements Serializable {

    public final ArrayList segments = new ArrayList();

    public final synchronized RangeIndex get(int index) {
        return (RangeIndex) segments.get(index);
    }
}
