/*
 * Binary format for IndexEntry lists. write emits a four-byte big-endian count followed by each id
 * in modified UTF-8. read takes them back in the same order into a new ArrayList.
 */
package serial;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import analytics.IndexEntry;

/**
 * A list of index entries: the count, then each entry's id.
 */
public class IndexSerializer implements Serializer {
    @Override
    public void write(OutputStream out, Object value) throws IOException {
        List<IndexEntry> entries = (List<IndexEntry>) value;
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(entries.size());
        for (IndexEntry entry : entries) {
            // writeUTF puts a two-byte length before each id, so an id longer than 65535 encoded
            // bytes throws UTFDataFormatException.
            data.writeUTF(entry.id);
        }
        // The stream is flushed but not closed; closing it is left to the caller.
        data.flush();
    }

    @Override
    public Object read(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        // A stream that ends early makes readInt or readUTF throw EOFException.
        int count = data.readInt();
        List<IndexEntry> entries = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            entries.add(new IndexEntry(data.readUTF()));
        }
        return entries;
    }
}
