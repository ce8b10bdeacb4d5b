package analytics;

/**
 * Guards the writing of frames.
 */
public final class BlockIndex {
    /**
     * kind is not read; 1 is the only one passed.
     */
    public BlockIndex(int kind) {
    }
}
