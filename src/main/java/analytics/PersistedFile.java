/*
 * Reads and writes one value in a single file through the given Serializer; errors come back as
 * null or false rather than as exceptions.
 */
package analytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import serial.Serializer;

/**
 * A value kept in one file of the app's file area.
 */
public class PersistedFile {
    public final File file;
    public final String name;
    public final int version;
    public final Serializer serializer;

    public PersistedFile(File file, String name, int version, Serializer serializer) {
        this.file = file;
        this.name = name;
        this.version = version;
        this.serializer = serializer;
    }

    /**
     * Null when the file is missing or cannot be read.
     */
    public Object read() {
        // A missing file gives null without opening a stream, the same result as a failed read, so
        // callers cannot tell the two apart.
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // Only IOException is caught; a RuntimeException from the serializer propagates after
            // the stream is closed.
            return serializer.read(in);
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    public boolean write(Object value) {
        OutputStream out = null;
        try {
            // FileOutputStream empties the file first, so a write that fails partway leaves a
            // partial file, and a later read may then return null.
            out = new FileOutputStream(file);
            serializer.write(out, value);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Closed in finally on both paths; a failure in close itself is ignored, so true can
            // still be returned.
            IoUtils.closeQuietly(out);
        }
    }
}
