/*
 * A Runnable that resets the speed-test screen. It touches views, so it must run on the main
 * thread. It empties each chart container by removing all of its child views.
 */
package app.layout;

import android.widget.LinearLayout;

import app.executor.TaskRunner;
import app.ui.SpeedTestClickListener;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.SpeedTestActivity;

/**
 * Starts a test run on a clean screen: the three readings back to 0 and the three charts emptied.
 */
public final class ChartLayoutUpdater implements Runnable {
    public ChartLayoutUpdater(TaskRunner task, LinearLayout downloadChart, LinearLayout pingChart, LinearLayout uploadChart) {
        this.task = task;
        this.downloadChart = downloadChart;
        this.pingChart = pingChart;
        this.uploadChart = uploadChart;
    }

    public final TaskRunner task;
    public final LinearLayout downloadChart;
    public final LinearLayout pingChart;
    public final LinearLayout uploadChart;

    @Override
    public final void run() {
        // task.owner must be a SpeedTestClickListener. Its activity supplies the three reading
        // text views, while the chart layouts come in through the constructor.
        SpeedTestActivity activity = ((SpeedTestClickListener) task.owner).activity;
        activity.pingTextView.setText("0");
        pingChart.removeAllViews();
        activity.downloadTextView.setText("0");
        downloadChart.removeAllViews();
        activity.uploadTextView.setText("0");
        uploadChart.removeAllViews();
    }
}
