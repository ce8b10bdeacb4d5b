/*
 * Wraps a Runnable so that run executes it inside AccessController.doPrivileged; the lambda
 * returns null only because PrivilegedAction must return a value.
 */
package util;

import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Runs the wrapped task with the permissions of this code, not of the thread's caller.
 */
public final class PrivilegedRunnable implements Runnable {
    public final Runnable task;

    public PrivilegedRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        AccessController.doPrivileged((PrivilegedAction<Object>) () -> {
            task.run();
            return null;
        });
    }
}
