/*
 * The subscriber arrives as an Object, so implementations must cast it.
 */
package reactive;

/**
 * What a stream does for each new subscriber (given as the argument).
 */
public interface SubscribeAction {
    void call(Object subscriber);
}
