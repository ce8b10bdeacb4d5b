/*
 * Checks once, when the class loads, whether java.lang.ClassValue exists on this runtime by
 * loading it by name, and keeps the answer in enabled.
 */
package cache;

/**
 * Whether the serializer caches can keep their values per class (java.lang.ClassValue is there);
 * without it they keep them in concurrent maps.
 */
public final class CacheSupport {
    public static final boolean enabled = classValueAvailable();

    private static boolean classValueAvailable() {
        try {
            Class.forName("java.lang.ClassValue");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
