/*
 * Starts a speed test on click. It disables the listener's own view to block repeat clicks, and
 * creates and starts the activity's SpeedTestTask only if none exists yet. It then runs a
 * TaskRunner owning this listener on a new thread. The runners read this listener's view and
 * format later through the task's owner.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.SpeedTestActivity;

import java.text.DecimalFormat;

import app.executor.TaskRunner;
import app.speed.SpeedTestTask;

public final class SpeedTestClickListener implements View.OnClickListener {
    public SpeedTestClickListener(SpeedTestActivity activity, TextView view, DecimalFormat decimalFormat) {
        this.activity = activity;
        this.view = view;
        this.format = decimalFormat;
    }

    public final SpeedTestActivity activity;
    public final DecimalFormat format;
    public final TextView view;

    @Override
    public final void onClick(View view) {
        this.view.setEnabled(false);
        SpeedTestActivity activity = this.activity;
        if (activity.speedTestTask == null) {
            activity.speedTestTask = new SpeedTestTask(activity);
            activity.speedTestTask.start();
        }
        new Thread(new TaskRunner(this)).start();
    }
}
