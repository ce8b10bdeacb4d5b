/*
 * Two shared instances that differ only in nullable; the private constructor keeps them the only
 * ones.
 */
package common;

/**
 * The serializer lookups by class: left finds a class's serializer, right its nullable one.
 */
public final class LookupFunctions {
    public static final LookupFunctions left = new LookupFunctions(false);
    public static final LookupFunctions right = new LookupFunctions(true);

    public final boolean nullable;

    private LookupFunctions(boolean nullable) {
        this.nullable = nullable;
    }
}
