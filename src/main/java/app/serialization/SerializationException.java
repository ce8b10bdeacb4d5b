/*
 * The base serialization error, an IllegalArgumentException that can be chained to a
 * MissingFieldException cause.
 */
package app.serialization;

public class SerializationException extends IllegalArgumentException {

    public SerializationException(String message) {
        super(message);
    }

    public SerializationException(String message, MissingFieldException cause) {
        super(message, cause);
    }
}
