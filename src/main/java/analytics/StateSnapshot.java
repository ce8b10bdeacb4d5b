package analytics;

/**
 * The state of the app at one moment; a ChangePair holds two.
 */
public abstract class StateSnapshot {
}
