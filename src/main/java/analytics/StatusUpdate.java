package analytics;

/**
 * A status change handed to a Callback.
 */
public final class StatusUpdate {
}
