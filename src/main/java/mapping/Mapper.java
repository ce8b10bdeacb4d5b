/*
 * Builds and compares enum constants kept as ints.
 */
package mapping;

/**
 * Constants of an enum kept as ints: numbered from 1 in declaration order, 0 standing for none.
 */
public final class Mapper {
    /**
     * The constants of an enum of count constants, in order.
     */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            // For count 3 the result is {1, 2, 3}. A count of 0 gives an empty array, and a
            // negative count throws NegativeArraySizeException.
            values[i] = i + 1;
        }
        return values;
    }

    /**
     * Whether a constant is the expected one.
     */
    public static boolean matches(int expected, int value) {
        return expected == value;
    }
}
