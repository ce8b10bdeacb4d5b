/*
 * An abstract holder with one monitor object and one release hook that subclasses fill in.
 */
package app.view.divbind;

/**
 * An entry of a SavedStateRegistryImpl; lock guards its release.
 */
public abstract class SavedStateEntry {
    public final Object lock = new Object();

    /**
     * Frees what the entry holds; ownerDestroyed tells that its lifecycle owner is gone.
     */
    public abstract void release(boolean ownerDestroyed);
}
