/*
 * Forwards a list of IPs and a finished flag to the listener, and does nothing when the listener
 * is null.
 */
package app.util2;

import java.util.ArrayList;

public interface ResultDispatcher {
    static void dispatch(
        final ArrayList ips,
        final boolean finished,
        final ResultListener listener) {
        if (listener == null) return;
        listener.onResult(ips, finished);
    }
}
