/*
 * Pairs a map with a mutable enabled flag; the no-argument constructor starts with an empty
 * HashMap and enabled false.
 */
package analytics;

import java.util.HashMap;
import java.util.Map;

public final class FlagMap {
    public final Map map;
    public boolean enabled;

    public FlagMap(final Map map, final boolean enabled) {
        this.map = map;
        this.enabled = enabled;
    }

    public FlagMap() {
        this.map = new HashMap();
    }

    @Override
    public final String toString() {
        // The parts are joined with no separator, so an empty map that is disabled prints
        // "{}false".
        return "" + this.map + this.enabled;
    }
}
