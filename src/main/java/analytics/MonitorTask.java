/*
 * Either runs an action or works for a TimerService. In the TimerService case it adds a second to
 * the elapsed count, measures download and upload rates over two one-second windows, and pushes
 * them to every registered speed listener.
 */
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

import kotlin.jvm.internal.Intrinsics;
import observers.SpeedListener;
import observers.SpeedObservers;

/**
 * Timer task whose behaviour depends on mode: 3 runs an action, any other mode samples the
 * traffic rates for TimerService.
 */
public final class MonitorTask extends java.util.TimerTask {

    public int mode;
    public final Object target;

    public MonitorTask(final Object target, final int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            // Here target must be a functions.Action. This branch has no try, so an exception from
            // invoke leaves run.
            case 3: {
                ((functions.Action) target).invoke();
                break;
            }

            default: {
                // Any exception, including an interrupted sleep or a failed cast, skips the rest
                // of this tick, and the listeners are not called.
                try {
                    final TimerService service = (TimerService) target;
                    // Adds one second per run no matter how long the run takes, and each run of
                    // this branch sleeps for at least two seconds.
                    service.elapsed = service.elapsed + 1000L;
                    final Network activeNetwork = ((ConnectivityManager)service.lazyStats.getValue()).getActiveNetwork();
                    final NetworkCapabilities networkCapabilities = ((ConnectivityManager)service.lazyStats.getValue()).getNetworkCapabilities(activeNetwork);
                    if (networkCapabilities != null) {
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                    }
                    final long currentTimeMillis = System.currentTimeMillis();
                    final long millisPerSecond = 1000L;
                    // Rates are per whole second: the byte delta is divided by the change in epoch
                    // seconds across the sleep, which is at least 1 after a full one-second sleep.
                    long currentTimeMillis2 = currentTimeMillis / millisPerSecond;
                    final long totalRxBytes = TrafficStats.getTotalRxBytes();
                    Thread.sleep(millisPerSecond);
                    // Example: 3,145,728 bytes received while the second count moves from 100 to
                    // 101 gives 3,145,728 per second, stored below as 3072 KiB/s.
                    final long rxPerSecond = (TrafficStats.getTotalRxBytes() - totalRxBytes) / (System.currentTimeMillis() / millisPerSecond - currentTimeMillis2);
                    final long bytesPerKib = 1024;
                    TimerService.totalRxBytes = rxPerSecond / bytesPerKib;
                    currentTimeMillis2 = System.currentTimeMillis() / millisPerSecond;
                    final long totalTxBytes = TrafficStats.getTotalTxBytes();
                    Thread.sleep(1000L);
                    // The same measurement for sent bytes, taken in a second window, so download
                    // and upload come from different seconds.
                    TimerService.totalTxBytes = (TrafficStats.getTotalTxBytes() - totalTxBytes) / (System.currentTimeMillis() / millisPerSecond - currentTimeMillis2) / bytesPerKib;
                    // The values are stored in TimerService's static fields before the listeners
                    // receive them as strings, together with the elapsed milliseconds.
                    final String value = String.valueOf(TimerService.totalRxBytes);
                    final String value2 = String.valueOf(TimerService.totalTxBytes);
                    final long elapsed = service.elapsed;
                    Intrinsics.checkNotNull(value, "downloadData");
                    Intrinsics.checkNotNull(value2, "uploadData");
                    final Iterable iterable = SpeedObservers.registered.getValue();
                    final Iterator iterator = iterable.iterator();
                    while (iterator.hasNext()) {
                        ((SpeedListener) iterator.next()).onSpeed(value, value2, elapsed);
                    }
                }
                catch (Exception ex) {}
            }
        }
    }
}
