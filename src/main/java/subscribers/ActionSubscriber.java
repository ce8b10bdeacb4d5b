/*
 * Adapts a FunctionAction into a StreamSubscriber: each onNext passes its value straight to
 * action.call. onError does not pass the Throwable on; it only unsubscribes.
 */
package subscribers;

import androidx.activity.result.FunctionAction;

import reactive.StreamSubscriber;

/**
 * Runs the action for each value; an error ends the subscription.
 */
public final class ActionSubscriber extends StreamSubscriber {
    private final FunctionAction action;

    public ActionSubscriber(FunctionAction action) {
        this.action = action;
    }

    @Override
    public void onNext(Object value) {
        action.call(value);
    }

    @Override
    public void onError(Throwable error) {
        unsubscribe();
    }
}
