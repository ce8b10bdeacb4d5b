/*
 * Stores key–value samples in the sorted map sortedValues and tracks the running minimum and
 * maximum of both keys and values. insert makes each key unique before storing it, then widens the
 * bounds. valueAt reads by position and subRange reads by key range, and both hold the same object
 * lock as insert.
 */
package app.geometry;

import collection.IndexedMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

public final class RangeIndex implements Serializable {

    public final IndexedMap sortedValues;
    public double minKey;
    public double maxKey;
    public double minValue;
    public double maxValue;
    public final ArrayList entries;
    public final IndexedMap backupIndex;
    public String label;

    public RangeIndex() {
        sortedValues = new IndexedMap();
        // The bounds start inverted, with the minimum at Double.MAX_VALUE and the maximum at its
        // negative. The first updateBounds call therefore sets both to that sample, and while the
        // index is empty minKey is greater than maxKey.
        minKey = Double.MAX_VALUE;
        maxKey = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        maxValue = -Double.MAX_VALUE;
        entries = new ArrayList();
        backupIndex = new IndexedMap();
        label = "";
        minKey = Double.MAX_VALUE;
        maxKey = -Double.MAX_VALUE;
        minValue = Double.MAX_VALUE;
        maxValue = -Double.MAX_VALUE;
        int count;
        synchronized (this) {
            count = sortedValues.size();
        }

        // Rebuilds the bounds from whatever sortedValues holds. Each key is read under the lock,
        // then its value is read through valueAt.
        for (int i = 0; i < count; i++) {
            double key;
            synchronized (this) {
                key = sortedValues.keys.get(i);
            }
            double value = valueAt(i);
            updateBounds(key, value);
        }
    }

    public final synchronized void insert(double key, double value) {
        double currentKey = key;
        // A duplicate key is nudged up by one ulp until it is free, so no sample gets overwritten.
        // For example, a second insert at key 1.0 lands at 1.0 + 2^-52. The bounds then use the
        // adjusted key.
        while (sortedValues.get(currentKey) != null) {
            currentKey += Math.ulp(currentKey);
        }
        sortedValues.put(currentKey, value);
        updateBounds(currentKey, value);
    }

    public final synchronized double valueAt(int index) {
        IndexedMap bag = sortedValues;
        // index is a position in the keys list, not a key. The key found at that position is then
        // used to look up the value.
        double key = bag.keys.get(index);
        return bag.get(key);
    }

    public final synchronized SortedMap subRange(double from, double to, boolean stepInErrorByExpanding) {
        double fromKey;
        double toKey;
        // Expanding widens the range by one neighbouring key on each side. With keys 1, 2, 3 and
        // 4, from 2.5 and to 3.5: headMap gives lastKey 2, and tailMap starts at 4 with nothing
        // after it, so toKey becomes nextUp(4). subMap then returns 2, 3 and 4.
        if (stepInErrorByExpanding) {
            // For fromKey, find the largest key < from (i.e. predecessor)
            SortedMap headMap = sortedValues.headMap(from);
            // headMap excludes 'from' because sortedValues.headMap is exclusive by default.
            fromKey = headMap.isEmpty() ? from : (Double) headMap.lastKey();

            // For toKey, take the key that follows the first key >= to
            SortedMap tailMap = sortedValues.tailMap(to);
            if (tailMap.isEmpty()) {
                toKey = to;  // Use to itself as end, subMap is exclusive of toKey
            } else {
                Iterator iter = tailMap.keySet().iterator();
                Double first = (Double) iter.next();
                if (iter.hasNext()) {
                    toKey = (Double) iter.next();
                } else {
                    // When the first key at or after to is also the last key, nextUp puts the
                    // exclusive end just above it so that key is still included.
                    toKey = Math.nextUp((double) first);
                }
            }
        } else {
            fromKey = from;
            toKey = to;
        }
        // An inverted range, such as from greater than to without expanding, returns an empty
        // TreeMap instead of passing fromKey greater than toKey to subMap.
        if (fromKey <= toKey) {
            return sortedValues.subMap(fromKey, toKey);
        }
        return new TreeMap();
    }

    /**
     * Not synchronized itself. insert calls it while already holding the lock.
     */
    public final void updateBounds(double key, double value) {
        minKey = Math.min(minKey, key);
        maxKey = Math.max(maxKey, key);
        minValue = Math.min(minValue, value);
        maxValue = Math.max(maxValue, value);
    }
}
