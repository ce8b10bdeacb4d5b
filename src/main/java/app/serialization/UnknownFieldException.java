/*
 * Reports a field index that matches no known field. The mode argument only turns on a null check
 * of the message when it is 1, and the index constructor passes 0.
 */
package app.serialization;

import util.Checks;

public class UnknownFieldException extends SerializationException {
    public UnknownFieldException(int index) {
        this("An unknown field for index " + index, 0);
    }

    public UnknownFieldException(String message, int mode) {
        super(message);
        if (mode == 1) {
            Checks.checkNotNullParameter(message, "message");
        }
    }
}
