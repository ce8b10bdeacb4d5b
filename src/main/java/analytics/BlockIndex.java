package analytics;

/**
 * Guards the writing of frames.
 */
public final class BlockIndex {
    /**
     * kind is the decompiler's case of a merged class; 1 is the only one used.
     */
    public BlockIndex(int kind) {
    }
}
