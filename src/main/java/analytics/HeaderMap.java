/*
 * Stores headers as a raw HashMap from each name to a List of its values, and flattens them on
 * demand.
 */
package analytics;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP headers: each name with its values in order.
 */
public final class HeaderMap {
    public final HashMap map = new HashMap();

    /**
     * One entry for each value, under its header name.
     */
    public List entries() {
        // Each value becomes its own entry: Accept with [a, b] gives two entries. The order across
        // headers follows the HashMap and is not fixed.
        List entries = new ArrayList();
        for (Object entry : map.entrySet()) {
            Map.Entry header = (Map.Entry) entry;
            // Each map value must be a List, or this cast throws.
            for (Object value : (List) header.getValue()) {
                entries.add(new AbstractMap.SimpleEntry(header.getKey(), value));
            }
        }
        return entries;
    }
}
