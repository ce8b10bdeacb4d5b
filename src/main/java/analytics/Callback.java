/*
 * A single-method observer interface that ObservableSource calls with each published value.
 */
package analytics;

/**
 * Receives the values a source publishes.
 */
public interface Callback {
    void accept(Object value);
}
