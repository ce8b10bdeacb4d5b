/*
 * Holds one int per ExecutorKind; the array is sized from the enum, so adding a kind adds a slot.
 */
package analytics;

/**
 * Pool group of each ExecutorKind, by ordinal: 0 is a single thread, 1 and 2 one thread per
 * processor. Every kind runs on a single thread, so each worker's tasks run in order.
 */
public abstract class ExecutorKindMapping {
    public static final int[] GROUPS = new int[ExecutorKind.values().length];
}
