package subscribers;

import androidx.activity.result.a_2;

import reactive.StreamSubscriber;

/**
 * Runs the action for each value; an error ends the subscription.
 */
public final class ActionSubscriber extends StreamSubscriber {
    private final a_2 action;

    public ActionSubscriber(a_2 action) {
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
