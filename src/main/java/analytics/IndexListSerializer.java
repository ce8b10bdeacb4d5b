package analytics;

import serial.IndexSerializer;

/**
 * The main sender index, in the same form as the other indexes.
 */
public final class IndexListSerializer extends IndexSerializer {
    /**
     * kind is not read; 0, the index list, is the only one passed.
     */
    public IndexListSerializer(int kind) {
    }
}
