package w5;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.analytics.DeviceInfo;

/**
 * Completion listeners of several classes merged into one; kind picks the case. 21: DeviceInfo's
 * Firebase installation id becomes the imei, and the initialize waiting on "IMEI_GET_LOCK" wakes.
 */
public final class sj implements OnCompleteListener<String> {
    public final int kind;

    public sj(int kind) {
        this.kind = kind;
    }

    @Override
    public void onComplete(Task<String> task) {
        if (kind == 21) {
            if (task.isSuccessful() && task.getResult() != null) {
                DeviceInfo.INSTANCE.setImei(task.getResult());
            }
            synchronized ("IMEI_GET_LOCK") {
                "IMEI_GET_LOCK".notifyAll();
            }
        }
    }
}
