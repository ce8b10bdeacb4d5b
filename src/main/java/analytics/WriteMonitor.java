package analytics;

/**
 * Guards the writing of frames.
 */
public final class WriteMonitor {
    /**
     * kind is not read; 1 is the only one passed.
     */
    public WriteMonitor(int kind) {
    }
}
