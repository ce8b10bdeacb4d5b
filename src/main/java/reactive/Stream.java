/*
 * Holds only its subscribe action, which is fixed at construction and public for callers to run.
 */
package reactive;

/**
 * A stream of values, made by its subscribe action.
 */
public class Stream {
    public final SubscribeAction onSubscribe;

    public Stream(SubscribeAction onSubscribe) {
        this.onSubscribe = onSubscribe;
    }
}
