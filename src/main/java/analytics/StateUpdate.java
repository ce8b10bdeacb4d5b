package analytics;

/**
 * A state change handed to a Callback.
 */
public final class StateUpdate {
}
