package analytics;

/**
 * One analytics record: its kind, when it was made, and its content as text.
 */
public abstract class Frame {
    public final long time;
    public final long elapsedTime;
    public boolean withChecksum = true;

    public Frame(long time, long elapsedTime) {
        this.time = time;
        this.elapsedTime = elapsedTime;
    }

    public abstract FrameType getType();

    public abstract String getPayload();
}
