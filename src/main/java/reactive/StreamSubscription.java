/*
 * Lets a holder stop delivery and ask whether it already has.
 */
package reactive;

/**
 * A subscription to a stream's values.
 */
public interface StreamSubscription {
    boolean isUnsubscribed();

    void unsubscribe();
}
