/*
 * Only holds the factory and the storage mode it is given; it creates no storage and no serializer
 * itself.
 */
package cache;

import core.FactoryFunctions;

/**
 * A cache of serializers by class and type arguments, filled by factory; mode 0 keeps them per
 * class (ClassValue), mode 1 in a concurrent map.
 */
public final class FactoryCache {
    public final FactoryFunctions factory;
    public final int mode;

    public FactoryCache(FactoryFunctions factory, int mode) {
        this.factory = factory;
        this.mode = mode;
    }
}
