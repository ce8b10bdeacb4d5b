package analytics;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.TrafficStats;
import android.os.SystemClock;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray.services.TimerService;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import checks.NullChecks;
import observers.SpeedObservers;

/**
 * Timer task whose behaviour depends on mode. The one-argument constructor uses mode 1, which ends
 * a session.
 */
public final class MonitorTask extends java.util.TimerTask {

    public int mode;
    public final Object target;

    public MonitorTask(SessionTimer sessionTimer) {
        this(sessionTimer, 1);
    }

    public MonitorTask(final Object target, final int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                final HttpRequest request = (HttpRequest) ((RequestHolder) target).request;
                System.currentTimeMillis();
                final long responseTime = request.responseTime;
                // The result is delivered with this code before the request is marked cancelled.
                request.responseCode = 629;
                request.deliverResult();
                synchronized (request.lock) {
                    request.cancelled = true;
                }
                // Once disconnected is set, later runs skip this block. A thread is started only
                // when a connection exists.
                if (!request.disconnected) {
                    request.disconnected = true;
                    if (request.connection != null) {
                        new com.blankj.utilcode.util.h_2(request).start();
                    }
                }
                break;
            }

            case 1: {
                final SessionTimer sessionTimer = (SessionTimer) target;
                final int timeout = SessionTimer.sessionTimeout;
                // Timer and task are cancelled and cleared under the session timer lock, so later
                // code sees both as null.
                synchronized (sessionTimer) {
                    final Timer timer = sessionTimer.timer;
                    if (timer != null) {
                        ((java.util.Timer) timer).cancel();
                        sessionTimer.timer = null;
                    }
                    final TimerTask timerTask;
                    if ((timerTask = sessionTimer.timerTask) != null) {
                        ((java.util.TimerTask) timerTask).cancel();
                        sessionTimer.timerTask = null;
                    }
                }
                // The pending end frame is enqueued once, and the flag is cleared afterwards.
                if (sessionTimer.pendingEnd) {
                    final SessionFrame frame = SessionFrame.forType(6);
                    AnalyticsCore.getInstance().enqueue(frame);
                    sessionTimer.pendingEnd = false;
                }
                sessionTimer.endSession();
                break;
            }

            case 2: {
                ((SessionState) target).refresh();
                final SessionState state = (SessionState) target;
                synchronized (SessionConfig.class) {}
                // An end time of zero or less counts as unset and is replaced with the current
                // elapsed realtime. A positive end time is kept.
                if (state.endTime <= 0L) {
                    state.endTime = SystemClock.elapsedRealtime();
                }
                final long g = state.startTime;
                // The end frame is sent only when a start time was recorded; the type 4 frame is
                // always sent.
                if ((g > 0L) ? true : false) {
                    state.sendFrame(SessionEndFrame.create(g, state.startUptime, state.endTime, state.foregroundTime));
                }
                state.sendFrame(SessionFrame.forType(4));
                state.setActive(false);
                state.finish();
                break;
            }

            case 3: {
                ((functions.Action) target).invoke();
                break;
            }

            default: {
                try {
                    final TimerService service = (TimerService) target;
                    service.elapsed = service.elapsed + 1000L;
                    final Network activeNetwork = (Network)((ConnectivityManager)service.lazyStats.getValue()).getActiveNetwork();
                    final NetworkCapabilities networkCapabilities = (NetworkCapabilities)((ConnectivityManager)service.lazyStats.getValue()).getNetworkCapabilities(activeNetwork);
                    if (networkCapabilities != null) {
                        networkCapabilities.hasTransport(4);
                    }
                    final long currentTimeMillis = System.currentTimeMillis();
                    final long n = 1000L;
                    long currentTimeMillis2 = currentTimeMillis / n;
                    final long totalRxBytes = TrafficStats.getTotalRxBytes();
                    Thread.sleep(n);
                    // The divisor is whole seconds passed. It is at least 1 because the sleep
                    // lasts at least 1000 ms, but it can be 2, which halves the rate. Example:
                    // 2,048,000 bytes over 1 second gives 2000 after the division by 1024.
                    final long rxPerSecond = (TrafficStats.getTotalRxBytes() - totalRxBytes) / (System.currentTimeMillis() / n - currentTimeMillis2);
                    final long n2 = 1024;
                    TimerService.totalRxBytes = rxPerSecond / n2;
                    currentTimeMillis2 = System.currentTimeMillis() / n;
                    final long totalTxBytes = TrafficStats.getTotalTxBytes();
                    Thread.sleep(1000L);
                    TimerService.totalTxBytes = (TrafficStats.getTotalTxBytes() - totalTxBytes) / (System.currentTimeMillis() / n - currentTimeMillis2) / n2;
                    final String value = String.valueOf(TimerService.totalRxBytes);
                    final String value2 = String.valueOf(TimerService.totalTxBytes);
                    final long elapsed = service.elapsed;
                    NullChecks.checkNotNull((Object)value, "downloadData");
                    NullChecks.checkNotNull((Object)value2, "uploadData");
                    final Iterable iterable = (Iterable)SpeedObservers.registered.getValue();
                    final Iterator iterator = iterable.iterator();
                    if (iterator.hasNext()) {
                        androidx.core.app.h_2.p(iterator.next());
                        throw null;
                    }
                }
                catch (Exception ex) {}
            }
        }
    }
}
