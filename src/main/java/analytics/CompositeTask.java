package analytics;

import android.util.Log;

import java.util.List;

import graphics.ShaderSource;

/**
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
        if (kind == 19) {
            ShaderSource.log(Log.INFO, "Finished report files: " + ((List) argument).size());
        } else {
            ShaderSource.log(Log.INFO, "Analytics dispatcher started");
        }
    }
}
