/*
 * Immutable pair of an opt-out flag and the source string given with it.
 */
package analytics;

public final class OptOutInfo {

    public final boolean optedOut;

    public final String source;

    public OptOutInfo(final boolean optedOut, final String source) {
        this.optedOut = optedOut;
        this.source = source;
    }
}
