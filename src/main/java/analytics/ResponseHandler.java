/*
 * A single-method reader that turns a response stream into a result object.
 */
package analytics;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a response body into the request's result.
 */
public interface ResponseHandler {
    Object read(InputStream in) throws IOException;
}
