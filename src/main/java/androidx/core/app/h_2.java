package androidx.core.app;

/**
 * The decompiler left h_2.p(value) where it lost a cast of value to a type it could not name; each
 * caller throws right after it.
 */
public final class h_2 {
    public static void p(Object value) {
    }
}
