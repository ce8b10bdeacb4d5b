/*
 * Reads, writes and deletes the per-key index files that list stored report block ids. Reads and
 * deletes use the old file format in app-private storage, while writeIndex writes the new name
 * through PersistedFile with an IndexSerializer. A caller moving an index reads the old ids,
 * writes them under the new name, then deletes the old file.
 */
package analytics;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import coroutines.AppContextHolder;
import serial.IndexSerializer;

/**
 * Which report blocks are stored, by index key. Old indexes are files named
 * ".FlurrySenderIndex.info.<key>" (a count, then the ids); new ones ".YFlurrySenderIndex.info.<key>".
 */
public final class SenderIndex {
    public static final String OLD_PREFIX = ".FlurrySenderIndex.info.";

    public final String mainKey = "Main";
    public final Map<String, List<String>> blockMap = new HashMap<>();

    public static String indexFileName(String key) {
        return ".YFlurrySenderIndex.info." + key;
    }

    public static void deleteIndex(String key) {
        // getFileStreamPath resolves the name inside the app's private files directory, the same
        // place readBlockIds reads from.
        File file = AppContextHolder.appContext.getFileStreamPath(OLD_PREFIX + key);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * The ids in the old index of key, or null when there is none or it cannot be read.
     */
    public List<String> readBlockIds(String key) {
        // Only the old file name is read here. writeIndex writes the new one, so a round trip
        // moves ids from old to new.
        File file = AppContextHolder.appContext.getFileStreamPath(OLD_PREFIX + key);
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            // The count is an unsigned 16-bit value, so an index holds at most 65535 ids.
            int count = in.readUnsignedShort();
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // A file shorter than count ids ends in an EOFException, which gives null instead
                // of a partial list.
                ids.add(in.readUTF());
            }
            return ids;
        } catch (IOException e) {
            // Any read failure gives null, the same answer as a missing file, so callers cannot
            // tell the two apart.
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public void writeIndex(String key, String name, List<String> ids) {
        List<IndexEntry> entries = new ArrayList<>();
        for (String id : ids) {
            entries.add(new IndexEntry(id));
        }
        // Each id is wrapped in an IndexEntry. The list is written to the new file name under the
        // given name.
        new PersistedFile(AppContextHolder.appContext.getFileStreamPath(indexFileName(key)), name, 1, new IndexSerializer()).write(entries);
    }
}
