/*
 * Holds one registry in an AtomicReference, which starts empty. The three untyped scheduler fields
 * start null.
 */
package schedulers;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The one shared set of schedulers. The streams here run on their own timers, so none is set.
 */
public final class SchedulerRegistry {
    public static final AtomicReference<SchedulerRegistry> INSTANCE = new AtomicReference<>();

    public Object computationScheduler;
    public Object ioScheduler;
    public Object newThreadScheduler;
}
