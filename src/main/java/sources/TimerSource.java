/*
 * Counts up on a daemon java.util.Timer once a subscriber arrives through call. Each call starts
 * its own timer and its own counter, so two subscribers get separate sequences that both start at
 * 0. On the first tick after the subscriber reports it is unsubscribed, the timer cancels itself
 * and no value is emitted on that tick.
 */
package sources;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import reactive.StreamSubscriber;
import reactive.SubscribeAction;

/**
 * A stream of 0, 1, 2, ... one value per unit of time, the first one unit after subscribing, until
 * the subscriber unsubscribes.
 */
public final class TimerSource implements SubscribeAction {
    private final TimeUnit unit;
    public final Object scheduler;

    public TimerSource(TimeUnit unit, Object scheduler) {
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void call(Object subscriber) {
        StreamSubscriber target = (StreamSubscriber) subscriber;
        // One unit in milliseconds is both the first delay and the period; with SECONDS both are
        // 1000.
        long period = unit.toMillis(1);
        // A daemon thread, so a timer that is still running does not keep the JVM alive.
        Timer timer = new Timer("TimerSource", true);
        timer.schedule(new TimerTask() {
            long count;

            @Override
            public void run() {
                if (target.isUnsubscribed()) {
                    timer.cancel();
                } else {
                    target.onNext(count++);
                }
            }
        }, period, period);
    }
}
