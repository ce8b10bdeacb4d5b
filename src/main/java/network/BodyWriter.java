/*
 * Serializes a body object onto a stream; failures surface as IOException.
 */
package network;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a request body to the connection.
 */
public interface BodyWriter {
    void write(OutputStream out, Object body) throws IOException;
}
