/*
 * Frame kinds with fixed codes from 1 to 29 that follow declaration order, so each code equals the
 * ordinal plus one.
 */
package analytics;

/**
 * Kinds of analytics frames, with the code written for them.
 */
public enum FrameType {
    EVENT(1),
    CCPA_DELETION(2),
    EVENTS_SUMMARY(3),
    LOCALE(4),
    NETWORK(5),
    NUM_ERRORS(6),
    REPORTING(7),
    SESSION_PROPERTIES(8),
    TIMEZONE(9),
    APP_INFO(10),
    APP_STATE(11),
    CCPA_OPTOUT(12),
    SESSION_INFO(13),
    DEVICE_PROPERTIES(14),
    FLUSH_FRAME(15),
    FRAME_COUNTER(16),
    LAUNCH_OPTIONS(17),
    LOCATION(18),
    PREVIOUS_SUCCESSFUL_REPORT(19),
    REFERRER(20),
    REPORTED_ID(21),
    DYNAMIC_SESSION_INFO(22),
    NOTIFICATION(23),
    CONSENT(24),
    APP_ORIENTATION(25),
    USER_ID(26),
    BIRTHDATE(27),
    GENDER(28),
    ORIGIN_ATTRIBUTE(29);

    /**
     * EnvironmentFactory.typeName looks constants up by position, so reordering or inserting
     * constants changes which name a code maps to; keep code and order in step.
     */
    public final int code;

    FrameType(int code) {
        this.code = code;
    }
}
