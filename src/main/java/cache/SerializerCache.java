/*
 * Holds the lookup and the mode number as given; nothing here checks that mode is 0 or 1.
 */
package cache;

import common.LookupFunctions;

/**
 * A cache of serializers by class, filled by lookup; mode 0 keeps them per class (ClassValue),
 * mode 1 in a concurrent map.
 */
public final class SerializerCache {
    public final LookupFunctions lookup;
    public final int mode;

    public SerializerCache(LookupFunctions lookup, int mode) {
        this.lookup = lookup;
        this.mode = mode;
    }
}
