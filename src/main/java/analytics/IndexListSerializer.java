package analytics;

import serial.IndexSerializer;

/**
 * The main sender index, in the same form as the other indexes.
 */
public final class IndexListSerializer extends IndexSerializer {
    /**
     * kind is the decompiler's case of a merged class; 0, the index list, is the only one used.
     */
    public IndexListSerializer(int kind) {
    }
}
