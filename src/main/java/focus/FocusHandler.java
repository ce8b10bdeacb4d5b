package focus;

/**
 * Marks a view holder that takes part in focus handling.
 */
public interface FocusHandler {
}
