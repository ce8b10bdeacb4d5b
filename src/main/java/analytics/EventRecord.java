/*
 * An event frame whose payload is JSON text built by hand rather than taken from FrameData.
 */
package analytics;

import org.json.JSONObject;

import java.util.Map;

/**
 * A logged event with its parameters, as a frame for the analytics store.
 */
public final class EventRecord extends Frame {
    public final String name;
    public final Map parameters;
    public final boolean isPrivate;
    public final boolean isWeak;

    /**
     * Uses the constructor with explicit times, so data stays null; getPayload here never reads
     * it.
     */
    public EventRecord(String name, Map parameters, boolean isPrivate, boolean isWeak, long time, long elapsedTime) {
        super(time, elapsedTime);
        this.name = name;
        this.parameters = parameters;
        this.isPrivate = isPrivate;
        this.isWeak = isWeak;
    }

    @Override
    public FrameType getFrameType() {
        return FrameType.EVENT;
    }

    @Override
    public String getPayload() {
        // The name is escaped by JSONObject.quote and the parameters go through the JSONObject map
        // constructor: name "tap" with {"x":1} gives {"name":"tap","params":{"x":1}}. isPrivate
        // and isWeak are not written.
        return "{\"name\":" + JSONObject.quote(name) + ",\"params\":" + new JSONObject(parameters) + "}";
    }
}
