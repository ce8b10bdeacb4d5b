/*
 * Submits three no-op tasks to a QueuedExecutor whose runTask only records each future, cancels
 * the middle one, runs the first, and expects the third to have been started anyway.
 */
package analytics;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.junit.Test;

public class QueuedExecutorTest {

    @Test
    public void cancelledHeadDoesNotStallTheQueue() {
        List<QueuedFuture> started = new ArrayList<>();
        QueuedExecutor executor = new QueuedExecutor(null, false) {
            @Override
            public boolean runTask(QueuedFuture future) {
                started.add(future);
                return true;
            }
        };
        Runnable task = () -> { };
        Future first = executor.submit(task);
        Future cancelled = executor.submit(task);
        Future last = executor.submit(task);
        // Cancelled without interrupting, before the head has run.
        cancelled.cancel(false);
        ((Runnable) first).run();
        assertTrue("the future after the cancelled one starts", started.contains(last));
    }
}
