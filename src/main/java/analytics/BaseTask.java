/*
 * Adapts SafeRunnable for subclasses: safeRun only delegates to execute, and any exception from
 * execute leaves safeRun unchanged.
 */
package analytics;

/**
 * A task whose work is execute(); run on a worker, a failure is logged.
 */
public abstract class BaseTask extends SafeRunnable {
    @Override
    public void safeRun() throws Exception {
        execute();
    }

    public abstract void execute() throws Exception;
}
