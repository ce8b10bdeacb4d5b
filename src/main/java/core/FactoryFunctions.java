/*
 * Two shared instances that differ only in nullable; the private constructor keeps them the only
 * ones.
 */
package core;

/**
 * The serializer factories for a class with type arguments: left makes its serializer, right its
 * nullable one.
 */
public final class FactoryFunctions {
    public static final FactoryFunctions left = new FactoryFunctions(false);
    public static final FactoryFunctions right = new FactoryFunctions(true);

    public final boolean nullable;

    private FactoryFunctions(boolean nullable) {
        this.nullable = nullable;
    }
}
