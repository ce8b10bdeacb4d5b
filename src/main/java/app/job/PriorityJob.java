/*
 * Both ordering fields are public, mutable ints with no checks.
 */
package app.job;

/**
 * Work submitted to a PriorityThreadPool: runs by priority, then by the order it was queued in.
 */
public abstract class PriorityJob implements Runnable {
    public int priority;
    public int sequence;
}
