/*
 * A PersistedFile for report blocks that adds nothing, so reading and writing go through
 * PersistedFile with the given serializer.
 */
package analytics;

import java.io.File;

import serial.Serializer;

/**
 * The file of one stored report block.
 */
public final class BlockFile extends PersistedFile {
    public BlockFile(File file, String name, int version, Serializer serializer) {
        super(file, name, version, serializer);
    }
}
