/*
 * Unchecked exception carrying a cause; the one-argument form copies the cause's message and needs
 * a non-null cause.
 */
package app.util;

public final class WrappedException extends RuntimeException {

    public WrappedException(String message, Throwable cause) {
        super(message, cause);
    }

    public WrappedException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
