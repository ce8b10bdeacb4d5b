/*
 * Drives two once-a-second loops on the main screen, chosen by index. Each loop reschedules itself
 * through a Handler held by the activity. Index 0 advances pendingStep, and index 1 or any other
 * value formats elapsedSeconds as HH:MM:SS into the chronometer view and then increments it. A
 * loop stops when its handler field is null, and index 0 also stops at its limit.
 */
package app.ui;

import android.os.Handler;
import android.widget.TextView;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.MainActivity;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class TimerRunnable implements Runnable {
    public TimerRunnable(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public final int index;
    public final MainActivity activity;

    @Override
    public final void run() {
        int index = this.index;
        MainActivity activity = this.activity;
        switch (index) {
            case 0: {
                // Ticks once a second for up to ten seconds, then finishes the pending ad step
                String.valueOf(++activity.pendingStep);
                if (activity.pendingStep < 10) {
                    Handler handler = activity.uiHandler;
                    if (handler != null) {
                        handler.postDelayed(this, 1000L);
                        return;
                    }
                    return;
                }
                activity.adLoading = false;
                activity.onResultOk();
                return;
            }

            default: {
                int seconds = activity.elapsedSeconds;
                // Splits the total into hours, minutes and seconds. For example, 3725 gives 1 hour
                // with 125 left, then 2 minutes and 5 seconds, shown as 01:02:05. Hours are not
                // capped, so from 100 upward they take three digits.
                int hours = seconds / 3600;
                int rest = seconds - (hours * 3600);
                int minutes = rest / 60;
                int secs = rest - (minutes * 60);
                String format = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{hours, minutes, secs}, 3));
                Intrinsics.checkNotNullExpressionValue(format, "format(...)");
                TextView textView = activity.chronometerView;
                if (textView != null) {
                    textView.setText(format);
                }
                // The counter is increased after display, so the first tick shows the starting
                // value.
                ++activity.elapsedSeconds;
                Handler clockHandler = activity.timerHandler;
                if (clockHandler != null) {
                    clockHandler.postDelayed(this, 1000L);
                    return;
                }
                return;
            }
        }
    }
}
