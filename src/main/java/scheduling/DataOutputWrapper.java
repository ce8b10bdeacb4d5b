package scheduling;

/**
 * A scheduler that holds threads until shut down.
 */
public interface DataOutputWrapper {
    void shutdown();
}
