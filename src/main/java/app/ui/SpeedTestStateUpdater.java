/*
 * A Runnable that carries a state code. When run, it writes the matching text to the start button
 * of the SpeedTestClickListener that owns the task. The task's owner must be that listener, or the
 * cast throws.
 */
package app.ui;

import app.executor.TaskRunner;

/**
 * Shows on the start button where a test run stands: 1 it has started and looks for a server; 0
 * it is done; 2 no server list came within the wait; 3 the chosen server has no location. Every
 * state but 1 lets the button start another run.
 */
public final class SpeedTestStateUpdater implements Runnable {
    public SpeedTestStateUpdater(TaskRunner task, int state) {
        this.task = task;
        this.state = state;
    }

    public final TaskRunner task;
    public final int state;

    @Override
    public final void run() {
        SpeedTestClickListener listener = (SpeedTestClickListener) task.owner;
        switch (state) {
            case 1:
                listener.view.setText("Selecting best server based on distance...");
                // State 1 returns early and leaves the button's enabled state and text size as
                // they were.
                return;
            case 0:
                listener.view.setText("Restart Test");
                break;
            case 2:
                listener.view.setText("No Connection...");
                break;
            default:
                listener.view.setText("No server location, try again");
                break;
        }
        listener.view.setTextSize(16.0f);
        listener.view.setEnabled(true);
    }
}
