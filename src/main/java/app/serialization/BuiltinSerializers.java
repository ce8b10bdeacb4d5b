/*
 * Builds four shared caches once, at class initialization. Two are serializer caches over the left
 * and right LookupFunctions, and two are factory caches over the left and right FactoryFunctions.
 * CacheSupport.enabled picks the mode passed to all four: 0 when enabled and 1 otherwise. The flag
 * therefore has to be settled before this class is first used.
 */
package app.serialization;

import cache.CacheSupport;
import cache.FactoryCache;
import cache.SerializerCache;

import common.LookupFunctions;

import core.FactoryFunctions;

public abstract class BuiltinSerializers {

    public static final SerializerCache leftSerializer;
    public static final SerializerCache rightSerializer;
    public static final FactoryCache leftFactory;
    public static final FactoryCache rightFactory;

    static {
        LookupFunctions left = LookupFunctions.left;
        boolean flag = CacheSupport.enabled;
        leftSerializer = flag ? new SerializerCache(left, 0) : new SerializerCache(left, 1);
        LookupFunctions right = LookupFunctions.right;
        rightSerializer = flag ? new SerializerCache(right, 0) : new SerializerCache(right, 1);

        FactoryFunctions leftSource = FactoryFunctions.left;
        leftFactory = flag ? new FactoryCache(leftSource, 0) : new FactoryCache(leftSource, 1);
        FactoryFunctions rightSource = FactoryFunctions.right;
        rightFactory = flag ? new FactoryCache(rightSource, 0) : new FactoryCache(rightSource, 1);
    }
}
