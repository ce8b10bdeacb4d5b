package network;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a request body to the connection.
 */
public interface RequestPolicy {
    void write(OutputStream out, Object body) throws IOException;
}
