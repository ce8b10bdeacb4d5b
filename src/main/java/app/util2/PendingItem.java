/*
 * A mutable holder pairing a key with an attempt count and a limit.
 */
package app.util2;

public final class PendingItem {
    public String key;
    public int attempts;
    public int limit;
}
