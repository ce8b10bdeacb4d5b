package analytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Breadcrumb file: a magic header, a count, a wrapped flag and fixed-size breadcrumb slots.
 */
public final class BreadcrumbFile {
    /**
     * Magic sequence that helps us identify the files.
     */
    public static final char[] MAGIC = { 'F', 'C', 'B', 'M' };
    /**
     * The magic is stored as chars of 2 bytes each, so it fills the first 8 bytes of the file.
     */
    public static final String MAGIC_STRING = new String(MAGIC);
    /**
     * Size of the file in bytes.
     */
    public static final int FILE_SIZE = 2 + 1 + 105984 + MAGIC.length * 2;
    /**
     * Maximum number of breadcrumbs we can store in the file (0xCF)
     */
    private static final int NUM_BREADCRUMBS = 207;
    /**
     * Size in bytes of one breadcrumb slot.
     */
    private static final int MESSAGE_SIZE = 512;
    /**
     * Offset in the file where the count of breadcrumbs is located.
     */
    public static final int COUNT_OFFSET = MAGIC.length * 2;
    /**
     * Offset in the file where the wrapped bit is located. (0 is not wrapped, 1 is wrapped).
     */
    public static final int WRAPPED_OFFSET = COUNT_OFFSET + 2;
    /**
     * Offset in the file where data starts.
     */
    public static final int DATA_OFFSET = WRAPPED_OFFSET + 1;
    /**
     * Boolean flag indicating whether this file has wrapped already and is rewriting over old data.
     */
    public boolean wrapped;
    /**
     * Number of breadcrumbs in the file (if wrapped is true, this is not a maximum number).
     */
    public short count;
    /**
     * Buffer that represents the file data on disk. If this is null, then this is an invalid file.
     */
    public ByteBuffer buffer;

    public BreadcrumbFile() {
        // Layout: magic at byte 0, count at 8, wrapped flag at 10, slots from 11. FILE_SIZE = 8 +
        // 2 + 1 + 207 * 512 = 105995 bytes. A direct buffer starts zeroed, so count is 0 and the
        // file is not wrapped.
        buffer = ByteBuffer.allocateDirect(FILE_SIZE);
        CharBuffer chars = buffer.asCharBuffer();
        chars.put(MAGIC);
    }

    public BreadcrumbFile(File file) {
        file.getAbsolutePath();
        ByteBuffer fileBuffer = ByteBuffer.allocate(FILE_SIZE);
        buffer = fileBuffer;
        // A file of any other length is rejected by leaving buffer null.
        if (file.length() != fileBuffer.capacity()) {
            file.length();
            fileBuffer.capacity();
            buffer = null;
        } else {
            FileInputStream fileInputStream;
            try {
                fileInputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                buffer = null;
                return;
            }
            FileChannel channel = fileInputStream.getChannel();
            int read = 0;
            try {
                // One read call only. A short read, or an IOException that leaves read at 0, fails
                // the size check below.
                read = channel.read(fileBuffer);
            } catch (IOException e) {

            }
            IoUtils.closeQuietly(channel);
            IoUtils.closeQuietly(fileInputStream);
            if (read == buffer.capacity()) {
                ((Buffer) buffer).position(0);
                // The first four chars must spell MAGIC.
                if (!((Buffer) buffer.asCharBuffer()).limit(MAGIC.length).toString().equals(MAGIC_STRING)) {
                    buffer = null;
                } else {
                    count = buffer.getShort(COUNT_OFFSET);
                    // count must lie in 0..206. A negative or larger stored value rejects the
                    // file.
                    if (count < 0 || count >= NUM_BREADCRUMBS) {
                        buffer = null;
                    } else {
                        // Only the byte value 1 means wrapped. Any other value means not wrapped.
                        wrapped = (buffer.get(WRAPPED_OFFSET) == 1);
                    }
                }
            } else {
                buffer.capacity();
                buffer = null;
            }
        }
    }

    /**
     * Reads the breadcrumb stored in slot n.
     */
    public final Breadcrumb readBreadcrumb(int n) {
        // Slot n starts at 11 + 512 * n, e.g. slot 2 starts at 1035. Each slot holds an 8-byte
        // timestamp, a 4-byte char count, then that many chars. Needs a non-null buffer.
        int offset = DATA_OFFSET + (MESSAGE_SIZE * n);
        ((Buffer) buffer).position(offset);
        long timestamp = buffer.getLong();
        int size = buffer.getInt();
        return new Breadcrumb(((Buffer) buffer.asCharBuffer()).limit(size).toString(), timestamp);
    }

    /**
     * Returns the stored breadcrumbs.
     */
    public final ArrayList getBreadcrumbs() {
        ArrayList breadcrumbs = new ArrayList();
        // An invalid file yields an empty list.
        if (buffer == null) {
            return breadcrumbs;
        }
        int size = count;
        // When wrapped, slots count..206 are listed first and slots 0..count-1 after them.
        if (wrapped) {
            for (int n = size; n < NUM_BREADCRUMBS; ++n) {
                breadcrumbs.add(readBreadcrumb(n));
            }
        }
        for (int n = 0; n < size; ++n) {
            breadcrumbs.add(readBreadcrumb(n));
        }
        return breadcrumbs;
    }

    @Override
    public final synchronized String toString() {
        short count = 0;
        if (buffer != null) {
            if (wrapped) {
                // Once wrapped, the total shown is always 207, whatever count holds.
                count = NUM_BREADCRUMBS;
            } else {
                count = this.count;
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Total number of breadcrumbs: " + (int) count + "\n");
        ArrayList<Breadcrumb> breadcrumbs = getBreadcrumbs();
        for (Object breadcrumb : breadcrumbs) {
            sb.append(((Breadcrumb) breadcrumb).toString());
        }
        return sb.toString();
    }
}
