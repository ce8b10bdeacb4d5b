/*
 * Keeps a sorted list of keys alongside the map, so keys.get(i) is the i-th smallest key.
 */
package collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

/**
 * A sorted map of chart points that also lists its keys in order, so a point can be found by its
 * position.
 */
public final class IndexedMap extends TreeMap<Double, Double> {
    public final ArrayList<Double> keys = new ArrayList<>();

    @Override
    public Double put(Double key, Double value) {
        if (!containsKey(key)) {
            // For a missing key, binarySearch returns -(insertion point) - 1. With keys [1.0,
            // 3.0], putting 2.0 gives -2, so 2.0 goes in at index 1. An existing key only has its
            // value replaced and is never listed twice.
            keys.add(-Collections.binarySearch(keys, key) - 1, key);
        }
        return super.put(key, value);
    }
}
