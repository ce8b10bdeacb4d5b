/*
 * Two calls meant to pair up: read takes back from a stream a value that write put there.
 */
package serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a value to a stream and reads it back.
 */
public interface Serializer {
    void write(OutputStream out, Object value) throws IOException;

    Object read(InputStream in) throws IOException;
}
