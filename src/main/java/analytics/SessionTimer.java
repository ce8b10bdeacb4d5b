/*
 * Holds process-wide session timing state and reports how long the app stayed in the foreground.
 * Its start and last times and its lifecycle hook are set by ResourceHolder.registerLifecycle. The
 * static helper sends one foreground-time event through the shared event logger.
 */
package analytics;

import java.util.HashMap;

public final class SessionTimer {

    public static SessionTimer instance;
    public boolean paused = false;
    public long startTime = 0L;
    public long lastTime = 0L;
    public int count = 0;
    public boolean flagged = false;
    public final HashMap values = new HashMap<>();
    public SessionListener activeListener;
    /**
     * Non-null once the hook has been added to the shared holder list, which stops it from being
     * added twice.
     */
    public LifecycleHook activeCallback;


    /**
     * The event carries the screen name plus the duration, written as a decimal string under the
     * caller's key; for example, 1500 becomes "1500". Nothing is logged unless
     * SdkUtils.isSupported(16) returns true.
     */
    public static void logForegroundTime(long foregroundTimeMillis, String statusKey, String screenName) {

        HashMap eventParams = new HashMap();

        eventParams.put("fl.current.screen", screenName);

        String timeValue = Long.toString(foregroundTimeMillis);

        eventParams.put(statusKey, timeValue);

        FlurryEventLogger logger = FlurryEventLogger.getInstance();

        if (!SdkUtils.isSupported(16)) {
            logger.getClass();
        } else {
            logger.logEvent("Flurry.ForegroundTime", eventParams, false, false);
        }
    }
}
