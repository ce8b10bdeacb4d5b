/*
 * Immutable pair of an opt-out flag and an OptOutInfo given with it.
 */
package analytics;

public final class OptOutState {

    public final boolean optedOut;

    public final OptOutInfo info;

    public OptOutState(final boolean optedOut, final OptOutInfo info) {
        this.optedOut = optedOut;
        this.info = info;
    }
}
