/*
 * Wraps one subscriber so that an error ends the flow of values to it.
 */
package guards;

import reactive.StreamSubscriber;

/**
 * Passes values to the subscriber it wraps; after an error, nothing more.
 */
public final class SafeSubscriber extends StreamSubscriber {
    private final StreamSubscriber actual;

    public SafeSubscriber(StreamSubscriber actual) {
        this.actual = actual;
    }

    @Override
    public void onNext(Object value) {
        if (!isUnsubscribed()) {
            actual.onNext(value);
        }
    }

    @Override
    public void onError(Throwable error) {
        // Unsubscribing first makes every later onNext drop its value. The error itself still
        // reaches actual each time onError is called.
        unsubscribe();
        actual.onError(error);
    }
}
