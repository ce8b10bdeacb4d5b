package listeners;

/**
 * Is told of updates.
 */
public interface UpdateListener {
}
