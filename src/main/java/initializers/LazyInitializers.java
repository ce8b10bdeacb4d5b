/*
 * Three stateless Function0 constants; each call to invoke fetches or builds its value again.
 */
package initializers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.App;
import kotlin.jvm.functions.Function0;

/**
 * Initializers of V2RayController's lazies: the notification manager and a main-thread handler.
 */
public final class LazyInitializers {
    /**
     * Always returns null.
     */
    public static final Function0 DISCARDED = () -> null;
    /**
     * App.instance must be set before the first invoke. The result is untyped and must be cast to
     * NotificationManager.
     */
    public static final Function0 NOTIFICATION_HANDLER = () -> App.instance.getSystemService(Context.NOTIFICATION_SERVICE);
    public static final Function0 HANDLER = () -> new Handler(Looper.getMainLooper());
}
