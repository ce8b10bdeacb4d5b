package analytics;

/**
 * Kinds of analytics frames, with the code written for them.
 */
public enum FrameType {
    EVENT(1);

    public final int code;

    FrameType(int code) {
        this.code = code;
    }
}
