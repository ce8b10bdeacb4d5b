/*
 * Shared singleton whose isUnsubscribed always returns true and whose unsubscribe does nothing, so
 * it may be called any number of times.
 */
package subscriptions;

import reactive.StreamSubscription;

/**
 * A subscription that is already over.
 */
public final class EmptySubscriptions {
    public static final StreamSubscription UNSUBSCRIBED = new StreamSubscription() {
        @Override
        public boolean isUnsubscribed() {
            return true;
        }

        @Override
        public void unsubscribe() {
        }
    };
}
