/*
 * Maps a priority to a zero-based rank: 1 gives 0 and 3 gives 2, while 0 throws.
 */
package app.mapping;

/**
 * Ranks of job priorities: priorities are numbered from 1 (lowest), 0 standing for none.
 */
public final class PriorityRanks {
    public static int map(int priority) {
        if (priority == 0) {
            throw new NullPointerException("priority");
        }
        return priority - 1;
    }
}
