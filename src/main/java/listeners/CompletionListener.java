/*
 * Callback with no arguments: the listener learns only that the write is done.
 */
package listeners;

/**
 * Is told when a write has finished.
 */
public interface CompletionListener {
    void onComplete();
}
