/*
 * Represents a unit of data waiting to be sent, made of a random identifier and a payload. Its
 * static helper maps an identifier to a stored file in the app's file area, whose name is a fixed
 * prefix followed by that identifier.
 */
package analytics;

import java.io.File;
import java.util.UUID;

import coroutines.AppContextHolder;

public final class SenderBlock {
    public String blockId;
    public byte[] payload;


    public SenderBlock() {
        this.blockId = null;
        this.payload = null;
    }

    public static BlockFile openBlock(String blockId) {
        // The path comes from the application context held by AppContextHolder, so that context
        // must be set before this is called.
        File blockPath = AppContextHolder.appContext.getFileStreamPath(".yflurrydatasenderblock." + blockId);
        return new BlockFile(blockPath, ".yflurrydatasenderblock.", 2, new BlockSerializer(2));
    }

    /**
     * Each new block gets a random UUID, which openBlock later uses as the file name suffix.
     */
    public SenderBlock(byte[] payload) {
        this.blockId = UUID.randomUUID().toString();
        this.payload = payload;
    }
}
