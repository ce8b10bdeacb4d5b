/*
 * Returns Object, so callers must cast the value it produces.
 */
package functions;

/**
 * Makes a value on first use.
 */
public interface Initializer {
    Object invoke();
}
