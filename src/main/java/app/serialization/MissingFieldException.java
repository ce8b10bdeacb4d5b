/*
 * A serialization error that carries the list of missing fields. The constructor rejects a null
 * list through Checks.checkNotNullParameter.
 */
package app.serialization;

import java.util.List;

import util.Checks;

public final class MissingFieldException extends SerializationException {
    public final List missingFields;

    public MissingFieldException(List missingFields, String message, MissingFieldException cause) {
        super(message, cause);
        Checks.checkNotNullParameter(missingFields, "missingFields");
        this.missingFields = missingFields;
    }
}
