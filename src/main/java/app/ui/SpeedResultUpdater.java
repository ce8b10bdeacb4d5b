/*
 * Posts upload-speed results to the speed test screen through the SpeedTestClickListener that owns
 * the task. Both branches write into the activity's upload text view using that listener's
 * DecimalFormat. The gauge branch stores the animation it starts in the task's payload field,
 * replacing whatever the previous run stored there.
 */
package app.ui;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.SpeedTestActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.executor.TaskRunner;
import app.speedtest.UploadTask;

/**
 * Index 0 animates the gauge and shows the current upload speed. Any other index shows the average
 * upload speed of the finished test, rounded.
 */
public final class SpeedResultUpdater implements Runnable {
    public SpeedResultUpdater(TaskRunner task, UploadTask speed, int i) {
        this.result = speed;
        this.task = task;
        this.index = i;
    }

    public final int index;
    public final TaskRunner task;
    public final UploadTask result;

    @Override
    public final void run() {

        switch (index) {
            case 0: {
                // Rotates from maxProgress to lastProgress around the view's centre (0.5, 0.5 of
                // its own size). The move is linear over 100 ms, applied to the bar image.
                RotateAnimation rotateAnimation = new RotateAnimation(SpeedTestActivity.maxProgress, SpeedTestActivity.lastProgress, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                task.payload = rotateAnimation;
                rotateAnimation.setInterpolator(new LinearInterpolator());
                ((RotateAnimation) task.payload).setDuration(100L);
                ((SpeedTestClickListener) task.owner).activity.barImageView.startAnimation((RotateAnimation) task.payload);
                ((SpeedTestClickListener) task.owner).activity.uploadTextView.setText(((SpeedTestClickListener) task.owner).format.format(result.currentSpeed()));
                return;
            }
            default: {
                double answer = 0.0;
                try {
                    // Rounds half up to two places, so 7.125 becomes 7.13 before the listener's
                    // format is applied. new BigDecimal throws on NaN or infinity, and in that
                    // case 0.0 is shown.
                    BigDecimal bigDecimal = new BigDecimal(result.averageSpeed);
                    answer = bigDecimal.setScale(2, RoundingMode.HALF_UP).doubleValue();
                } catch (Exception ignored) {
                }
                ((SpeedTestClickListener) task.owner).activity.uploadTextView.setText(((SpeedTestClickListener) task.owner).format.format(answer));
                return;
            }
        }
    }
}
