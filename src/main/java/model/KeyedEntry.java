/*
 * Immutable wrapper of one string key, fixed at construction.
 */
package model;

/**
 * An entry known by its key; StoredValueRef kind 1 matches entries by it.
 */
public final class KeyedEntry {
    public final String key;

    public KeyedEntry(String key) {
        this.key = key;
    }
}
