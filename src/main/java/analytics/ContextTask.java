/*
 * A start-up task that pushes the flags and the package name into the shared providers, which pass
 * them on to their observers.
 */
package analytics;

import android.content.Context;

/**
 * Kind 0: publishes the start-up settings (the performance-metrics flags) and the app's package.
 */
public final class ContextTask extends SafeRunnable {
    public final int flags;
    public final FlurryWorker worker;
    public final Context context;
    public final int kind;

    public ContextTask(int flags, FlurryWorker worker, Context context, int kind) {
        this.flags = flags;
        this.worker = worker;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void safeRun() {
        // getInstance creates the providers on first use, so this task can run before anything
        // else has touched them.
        FlurryProviders providers = FlurryProviders.getInstance();
        providers.configProvider.update(flags);
        // The package name is read from the held context when the task runs, not when it is built.
        providers.installProvider.update(context.getPackageName());
    }
}
