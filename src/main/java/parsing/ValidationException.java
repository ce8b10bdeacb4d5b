/*
 * Unchecked exception, so methods need not declare it, that carries structured detail beside its
 * message. The message and cause go to RuntimeException. The reason, source and summary are kept
 * in final fields for whoever catches it.
 */
package parsing;

import json.JsonSource;

/**
 * A JSON document that fails to parse: the reason, the JSON it came from and a summary of that
 * JSON for the report.
 */
public final class ValidationException extends RuntimeException {
    public final ErrorReason reason;
    public final JsonSource source;
    public final String jsonSummary;

    /**
     * defaults marks the arguments the caller left at their defaults; all of them are passed as they
     * are here, so it changes nothing.
     */
    public ValidationException(ErrorReason reason, String message, Throwable cause, JsonSource source, String jsonSummary, int defaults) {
        super(message, cause);
        this.reason = reason;
        this.source = source;
        this.jsonSummary = jsonSummary;
    }
}
