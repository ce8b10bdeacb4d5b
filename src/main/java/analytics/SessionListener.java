package analytics;

/**
 * Is told when a session starts or ends.
 */
public interface SessionListener {
}
