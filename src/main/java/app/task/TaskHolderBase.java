package app.task;

/**
 * Base of the shared holder singletons of this package.
 */
public abstract class TaskHolderBase {
}
