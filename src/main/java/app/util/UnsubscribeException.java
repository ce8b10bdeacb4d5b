package app.util;

/**
 * An error raised while unsubscribing; ObserverException carries it as its cause.
 */
public final class UnsubscribeException extends RuntimeException {
}
