/*
 * Writes the test host's place and distance into the owning listener's text view at 13sp. The
 * place is the third element of the list. The distance is divided by 1000 and formatted with at
 * most two decimals, so 12345.6 is shown as "12.35 km".
 */
package app.ui;

import java.text.DecimalFormat;
import java.util.List;

import app.executor.TaskRunner;

public final class HostLocationUpdater implements Runnable {
    public HostLocationUpdater(TaskRunner holder, List data, double distance) {
        this.task = holder;
        this.location = data;
        this.distance = distance;
    }

    public final List location;
    public final double distance;
    public final TaskRunner task;

    @Override
    public final void run() {
        ((SpeedTestClickListener) task.owner).view.setTextSize(13.0f);
        ((SpeedTestClickListener) task.owner).view.setText(String.format("Host Location: %s [Distance: %s km]",
                location.get(2),
                new DecimalFormat("#.##").format(distance / 1000)
        ));
    }
}
