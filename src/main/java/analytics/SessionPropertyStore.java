/*
 * Keeps the current values of the frame types that describe a session and of the origin attribute,
 * in two maps indexed by frame type. Both maps start with every known key present and mapped to
 * null. Updates are not handled directly: each incoming frame is wrapped in a task and placed on
 * the processor's queue.
 */
package analytics;

import java.util.EnumMap;

public final class SessionPropertyStore
        extends FrameProcessor {

    public static final FrameType[] sessionInfoKeys = new FrameType[]{FrameType.SESSION_INFO, FrameType.APP_INFO, FrameType.REPORTED_ID, FrameType.DEVICE_PROPERTIES, FrameType.NOTIFICATION, FrameType.REFERRER, FrameType.LAUNCH_OPTIONS, FrameType.CONSENT, FrameType.APP_STATE, FrameType.NETWORK, FrameType.LOCALE, FrameType.TIMEZONE, FrameType.APP_ORIENTATION, FrameType.DYNAMIC_SESSION_INFO, FrameType.LOCATION, FrameType.USER_ID, FrameType.BIRTHDATE, FrameType.GENDER};

    public static final FrameType[] originKeys = new FrameType[]{FrameType.ORIGIN_ATTRIBUTE};

    public final EnumMap values;
    public final EnumMap originValues;

    public SessionPropertyStore(FrameHandler listener) {
        super(listener);
        this.values = new EnumMap(FrameType.class);
        this.originValues = new EnumMap(FrameType.class);

        FrameType[] keys = sessionInfoKeys;

        int length = keys.length;

        // All 18 session keys are inserted with null values, so the map contains every key even
        // before any value arrives.
        for (int i = 0; i < length; ++i) {
            this.values.put(keys[i], null);
        }

        // The origin map has a single key, taken from the one-element originKeys array.
        this.originValues.put(originKeys[0], null);
    }

    @Override
    public final void dispatchUpdate(Frame key) {
        // The frame is handled later on the queue, not on the caller's thread.
        enqueue(new DispatchTask(2, this, key));
    }


}
