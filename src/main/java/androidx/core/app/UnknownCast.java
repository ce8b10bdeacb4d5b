package androidx.core.app;

/**
 * Stands where a value is cast to a type this app does not have: it checks nothing and does
 * nothing.
 */
public final class UnknownCast {
    public static void cast(Object value) {
    }
}
