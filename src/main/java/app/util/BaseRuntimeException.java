/*
 * Abstract base for unchecked exceptions, built with no message and no cause.
 */
package app.util;

public abstract class BaseRuntimeException extends RuntimeException {
    public BaseRuntimeException() {
    }
}
