package app.ui;

import java.text.DecimalFormat;
import java.util.List;

import app.executor.TaskRunner;

/**
 * The list must hold at least three entries, because only index 2 is shown.
 */
public final class HostLocationUpdater implements Runnable {
    public HostLocationUpdater(TaskRunner holder, List data, double d) {
        this.$holder = holder;
        this.$data = data;
        this.$distance = d;
    }

    public final List $data;
    public final double $distance;
    public final TaskRunner $holder;

    @Override
    public final void run() {
        ((SpeedTestClickListener) $holder.owner).view.setTextSize(13.0f);
        ((SpeedTestClickListener) $holder.owner).view.setText(String.format("Host Location: %s [Distance: %s km]",
                $data.get(2),
                new DecimalFormat("#.##").format($distance / 1000)
        ));
    }
}
