/*
 * Counts the stored block ids across the sender index and logs the total.
 */
package analytics;

import android.util.Log;

import java.util.List;

import log.AnalyticsLog;

/**
 * Kind 5 runs once the sender index is loaded. No report is sent from this build, so the stored
 * blocks stay on disk and their count is logged.
 */
public final class ModuleTask extends SafeRunnable {
    public final SenderModule module;
    public final int kind;

    public ModuleTask(SenderModule module, int kind) {
        this.module = module;
        this.kind = kind;
    }

    @Override
    public void safeRun() {
        int blocks = 0;
        // Each value of blockMap is a list of ids, so the sum covers all of them; for example,
        // lists of 2 and 3 ids log 5.
        for (List<String> ids : module.senderIndex.blockMap.values()) {
            blocks += ids.size();
        }
        AnalyticsLog.log(Log.INFO, "Stored report blocks: " + blocks);
    }
}
