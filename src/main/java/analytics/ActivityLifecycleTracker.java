/*
 * Receives every activity lifecycle callback of the application, and each override has an empty
 * body, so lifecycle events pass through without effect.
 */
package analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered once per process by ResourceHolder.registerLifecycle.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * The ResourceHolder passed in at construction; final, so it stays the same for the tracker's
     * life.
     */
    public final ResourceHolder owner;

    public ActivityLifecycleTracker(ResourceHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
