package analytics;

/**
 * A state a PrimarySource publishes; its arrival alone is what a LinkedFrameSource reacts to.
 */
public final class ProviderState {
}
