/*
 * Holds a pair of StateSnapshot values, the one before a change and the one after it, and prints
 * both one after the other.
 */
package analytics;

public final class ChangePair {
    public final StateSnapshot previous;
    public final StateSnapshot current;

    public ChangePair(final StateSnapshot previous, final StateSnapshot current) {
        this.previous = previous;
        this.current = current;
    }

    @Override
    public final String toString() {
        // Both snapshots must be non-null, because toString is called on each, and the labels are
        // joined with no separator.
        StringBuilder sb = new StringBuilder("Previous");
        sb.append(this.previous.toString());
        sb.append("Current");
        sb.append(this.current.toString());
        return sb.toString();
    }
}
