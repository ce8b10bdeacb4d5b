/*
 * Runtime failure that keeps both the message and the original cause.
 */
package errors;

/**
 * A subscribe failed, and passing its error on failed too.
 */
public final class SubscribeFailedException extends RuntimeException {
    public SubscribeFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
