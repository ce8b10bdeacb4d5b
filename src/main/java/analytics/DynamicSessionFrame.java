/*
 * Wraps dynamic session data in a frame whose type is always DYNAMIC_SESSION_INFO.
 */
package analytics;

/**
 * Frame carrying dynamic session info.
 */
public final class DynamicSessionFrame extends Frame {

    public DynamicSessionFrame(DynamicSessionData data) {
        super(data);
    }

    @Override
    public final FrameType getFrameType() {
        return FrameType.DYNAMIC_SESSION_INFO;
    }
}
