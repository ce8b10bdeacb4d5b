/*
 * Abstract base leaving the activity lifecycle callbacks to concrete subclasses.
 */
package app.analytics;

import android.app.Application;

public abstract class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
}
