/*
 * Maps a 1-based enum code to its 0-based position.
 */
package enums;

/**
 * Constants of an enum kept as ints, numbered from 1 in declaration order.
 */
public final class Mapper {
    /**
     * The constant's position from 0.
     */
    public static int ordinal(int code) {
        // Code 1 gives 0 and code 3 gives 2; code 0 would give -1.
        return code - 1;
    }
}
