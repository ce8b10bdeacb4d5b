package app.executor;

import android.os.Handler;
import android.os.Looper;

import com.airbnb.lottie.ScreenTimerRunnable;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Runs work on the main looper in mode 0, or through the given executor service in mode 1.
 */
public final class MainThreadExecutor implements Executor {
    public final int mode;
    public final Object target;

    public MainThreadExecutor() {
        this.mode = 0;
        this.target = new Handler(Looper.getMainLooper());
    }

    public MainThreadExecutor(ExecutorService executorService) {
        this.mode = 1;
        this.target = executorService;
    }

    @Override
    public final void execute(Runnable runnable) {
        int mode = this.mode;
        Object target = this.target;
        // Any mode other than 0 treats target as an Executor and hands it a wrapper around the
        // runnable.
        switch (mode) {
            case 0:
                ((Handler) target).post(runnable);
                return;
            default:
                ((Executor) target).execute(new ScreenTimerRunnable(runnable, 4));
                return;
        }
    }
}
