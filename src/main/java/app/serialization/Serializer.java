/*
 * Declares how a value is written to an Encoder; reading is inherited.
 */
package app.serialization;

import encoding.Encoder;

/**
 * Adds writing to Deserializer, so one object handles both directions.
 */
public interface Serializer extends Deserializer {
    void serialize(Encoder encoder, Object value);
}
