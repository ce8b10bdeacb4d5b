/*
 * subscribe and update only queue work on the CORE executor; the queued runnables are what change
 * the observer list, the value and the published flag, so those changes happen in submission
 * order.
 */
package analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishes values to its observers on its own worker. An observer that subscribes late gets the
 * last value at once.
 */
public class ObservableSource extends FlurryWorker {
    public final List<Callback> observers = new ArrayList<>();
    public Object value;
    public boolean published;

    public ObservableSource() {
        super(ExecutorRegistry.getExecutor(ExecutorKind.CORE));
    }

    public void subscribe(final Callback observer) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                observers.add(observer);
                // published, rather than value != null, marks a value as present, so a published
                // null is still delivered to late subscribers.
                if (published) {
                    observer.accept(value);
                }
            }
        });
    }

    /**
     * Each call queues its own runnable, so two quick updates reach observers one after the other.
     */
    public void update(final Object newValue) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                value = newValue;
                published = true;
                for (Callback observer : observers) {
                    observer.accept(newValue);
                }
            }
        });
    }

    /**
     * The same as update: the value goes to every observer.
     */
    public void publish(final Object newValue) {
        update(newValue);
    }
}
