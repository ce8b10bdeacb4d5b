/*
 * Reads the device's current memory figures from the ActivityManager service.
 */
package device;

import android.app.ActivityManager;
import android.content.Context;

public final class MemoryUtils {
    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        // The system fills this object in place, and it is then returned.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
