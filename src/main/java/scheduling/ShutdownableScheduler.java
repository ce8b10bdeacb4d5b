/*
 * One method, which callers invoke when the scheduler is no longer needed.
 */
package scheduling;

/**
 * A scheduler that holds threads until shut down.
 */
public interface ShutdownableScheduler {
    void shutdown();
}
