/*
 * The base record: subclasses name their FrameType, and the payload defaults to the JSON of the
 * attached FrameData.
 */
package analytics;

import android.os.SystemClock;

import org.json.JSONException;

import data.FrameData;

/**
 * One analytics record: its kind, when it was made, and its content as text.
 */
public abstract class Frame {
    public final long time;
    /**
     * Taken from SystemClock.elapsedRealtime in the data constructor, so it keeps counting across
     * wall-clock changes.
     */
    public final long elapsedTime;
    public boolean withChecksum = true;
    public FrameData data;

    public Frame(long time, long elapsedTime) {
        this.time = time;
        this.elapsedTime = elapsedTime;
    }

    /**
     * A frame of the given data, made now.
     */
    public Frame(FrameData data) {
        // Both clocks are read here, so a frame built from data is stamped when it is constructed.
        this(System.currentTimeMillis(), SystemClock.elapsedRealtime());
        this.data = data;
    }

    public final FrameType getType() {
        return getFrameType();
    }

    public abstract FrameType getFrameType();

    /**
     * The frame's data as JSON text.
     */
    public String getPayload() throws JSONException {
        // Throws NullPointerException when data was never set, as with the explicit-time
        // constructor, unless a subclass overrides this method.
        return data.toJson().toString();
    }
}
