/*
 * Reads an object from a Decoder and exposes the TypeDescriptor that the object follows.
 */
package app.serialization;

import type.descriptor.TypeDescriptor;
import encoding.Decoder;

public interface Deserializer {
    Object deserialize(Decoder decoder);

    TypeDescriptor getDescriptor();
}
