/*
 * Base subscriber: subclasses supply onNext and onError, and unsubscribing only sets a flag.
 */
package reactive;

/**
 * Receives a stream's values until it unsubscribes.
 */
public abstract class StreamSubscriber implements StreamSubscription {
    /**
     * volatile, so a flag set on one thread is seen at once by the thread delivering values.
     * Nothing resets it to false.
     */
    private volatile boolean unsubscribed;

    public abstract void onNext(Object value);

    public abstract void onError(Throwable error);

    @Override
    public boolean isUnsubscribed() {
        return unsubscribed;
    }

    @Override
    public void unsubscribe() {
        unsubscribed = true;
    }
}
