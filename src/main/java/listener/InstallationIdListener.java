/*
 * Handles completion of the installation id task, whether it succeeded or failed.
 */
package listener;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.analytics.DeviceInfo;

/**
 * Hears the Firebase installation id: it becomes DeviceInfo's imei, and the initialize waiting on
 * "IMEI_GET_LOCK" wakes.
 */
public final class InstallationIdListener implements OnCompleteListener<String> {
    @Override
    public void onComplete(Task<String> task) {
        if (task.isSuccessful() && task.getResult() != null) {
            DeviceInfo.INSTANCE.setImei(task.getResult());
        }
        // String literals are interned, so this locks the same object as any other code using this
        // literal. Waiters are woken on failure too, and DeviceInfo's imei is then left unchanged.
        synchronized ("IMEI_GET_LOCK") {
            "IMEI_GET_LOCK".notifyAll();
        }
    }
}
