/*
 * A Function0 that asks the held Service for the ConnectivityManager each time invoke runs. kind
 * is only stored; invoke does not read it. The result is typed Object, so callers must cast it.
 */
package stats;

import android.app.Service;
import android.content.Context;

import kotlin.jvm.functions.Function0;

/**
 * Lazy initializer of TimerService's connectivity manager (kind 10).
 */
public final class ConnectivityManagerInitializer implements Function0<Object> {
    private final Service service;
    public final int kind;

    public ConnectivityManagerInitializer(Service service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return service.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
