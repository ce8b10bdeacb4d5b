/*
 * Unchecked exception wrapping an observer error; a null cause yields a null message and a fresh
 * NullPointerException as cause.
 */
package app.util;

public final class ObserverException extends RuntimeException {
    public ObserverException(Throwable cause) {
        super(cause != null ? cause.getMessage() : null, cause == null ? new NullPointerException() : cause);
    }

    public ObserverException(UnsubscribeException error) {
        super("Observer.onError not implemented and error while unsubscribing.", error);
    }
}
