/*
 * One runnable class that branches on kind; any kind other than 9, 10 or 19 takes the started-log
 * branch, not only 18.
 */
package analytics;

import android.util.Log;

import java.util.List;

import log.AnalyticsLog;

/**
 * Kinds 9 and 10 come from a LinkedFrameSource's callbacks: 10 keeps the FrameSource's opt-out
 * info as current and publishes it, 9 (a new primary state) publishes the current info again.
 * Kind 19 gets the finished report files (a List of File); no report is sent from this build, so
 * they are only counted. Kind 18 marks the dispatcher as started.
 */
public final class CompositeTask extends SafeRunnable {
    public final int kind;
    public final Object owner;
    public final Object argument;

    public CompositeTask(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public void safeRun() {
        if (kind == 9 || kind == 10) {
            // For kinds 9 and 10 the owner must be a ResultCallback, or this cast throws
            // ClassCastException.
            LinkedFrameSource source = ((ResultCallback) owner).owner;
            if (kind == 10) {
                // Kind 10 stores the argument before publishing, so a later kind 9 publishes this
                // same value again.
                source.current = (OptOutInfo) argument;
            }
            // Guards a kind 9 that arrives before any kind 10: while current is still null,
            // nothing is published.
            if (source.current != null) {
                source.publish(source.current);
            }
        } else if (kind == 19) {
            // The argument must be a List here, and only its size is logged.
            AnalyticsLog.log(Log.INFO, "Finished report files: " + ((List) argument).size());
        } else {
            AnalyticsLog.log(Log.INFO, "Analytics dispatcher started");
        }
    }
}
