/*
 * Holds a shared array of the ids 1, 2 and 3.
 */
package analytics;

public abstract class IdEnumBase {

    protected IdEnumBase() {}

    public static final int[] ids = { 1, 2, 3 };
}
