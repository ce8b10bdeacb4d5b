/*
 * Maps an integer code to a FrameType for any frame data, builds flush frames through forType, and
 * builds single-entry value maps.
 */
package analytics;

import java.util.HashMap;

import data.FrameData;

/**
 * Frame that wraps frame data together with a numeric frame type.
 */
@SuppressWarnings("WeakerAccess")
public final class SessionFrame extends Frame {
    public final int type;

    public SessionFrame(FrameData frame, int frameType) {
        super(frame);
        this.type = frameType;
    }

    @Override
    public final FrameType getFrameType() {
        // Codes 11, 17, 18 and any unlisted value fall through to SESSION_INFO; for example 13
        // gives FLUSH_FRAME and 21 gives REPORTED_ID.
        switch(type) {
            case 0:
                return FrameType.CCPA_DELETION;
            case 1:
                return FrameType.EVENTS_SUMMARY;
            case 2:
                return FrameType.LOCALE;
            case 3:
                return FrameType.NETWORK;
            case 4:
                return FrameType.NUM_ERRORS;
            case 5:
                return FrameType.REPORTING;
            case 6:
                return FrameType.SESSION_PROPERTIES;
            case 7:
                return FrameType.TIMEZONE;
            case 8:
                return FrameType.APP_INFO;
            case 9:
                return FrameType.APP_STATE;
            case 10:
                return FrameType.CCPA_OPTOUT;
            case 11:
            default:
                return FrameType.SESSION_INFO;
            case 12:
                return FrameType.DEVICE_PROPERTIES;
            case 13:
                return FrameType.FLUSH_FRAME;
            case 14:
                return FrameType.FRAME_COUNTER;
            case 15:
                return FrameType.LAUNCH_OPTIONS;
            case 16:
                return FrameType.LOCATION;
            case 19:
                return FrameType.PREVIOUS_SUCCESSFUL_REPORT;
            case 20:
                return FrameType.REFERRER;
            case 21:
                return FrameType.REPORTED_ID;
        }
    }

    /**
     * Builds a frame with code 13, so FLUSH_FRAME, whose data gets frameType minus one and
     * EnvironmentFactory.typeName(frameType); for example 3 passes 2 and typeName(3).
     */
    public static SessionFrame forType(int frameType) {
        if (frameType == 0) {
            // Zero is rejected: throw null raises a NullPointerException.
            throw null;
        } else {
            FlushFrameData data = new FlushFrameData(frameType - 1, EnvironmentFactory.typeName(frameType));
            return new SessionFrame(data, 13);
        }
    }

    /**
     * Returns a new map with the single key "value", for example valueMap("x") gives {value=x}.
     */
    public static HashMap valueMap(String value) {
        HashMap map = new HashMap();
        map.put("value", value);
        return map;
    }
}
