/*
 * An immutable wrapper around one id string; equality is identity, because equals is not
 * overridden.
 */
package analytics;

/**
 * One entry of a sender index: the id of a stored block, or of a sub-index.
 */
public final class IndexEntry {
    public final String id;

    public IndexEntry(String id) {
        this.id = id;
    }
}
