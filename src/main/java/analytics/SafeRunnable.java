package analytics;

import android.util.Log;

import graphics.ShaderSource;

/**
 * A task whose failure is logged instead of ending the worker thread.
 */
public abstract class SafeRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Throwable t) {
            ShaderSource.log(Log.ERROR, "Task failed: " + Log.getStackTraceString(t));
        }
    }

    public abstract void safeRun() throws Exception;
}
