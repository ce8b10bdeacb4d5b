/*
 * Immutable holder for one integer error code given at construction.
 */
package analytics;

public final class ErrorCode {

    public final int code;

    public ErrorCode(final int code) {
        this.code = code;
    }
}
