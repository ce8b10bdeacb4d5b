package app.vpn;

import android.os.Binder;

/**
 * TimerService's binder; the service is only started, so it carries nothing.
 */
public final class ServiceBinder extends Binder {
}
