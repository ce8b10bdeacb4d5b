/*
 * A single-method callback, so Java lambdas and Kotlin SAM conversion can supply it.
 */
package functions;

/**
 * An action without arguments.
 */
public interface Action {
    void invoke();
}
